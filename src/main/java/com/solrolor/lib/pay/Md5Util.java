package com.solrolor.lib.pay;

import java.security.MessageDigest;

public class Md5Util {

    // Lower-case hex MD5 of the bytes; null if the digest is not available.
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Returns the value unchanged; the string stays hidden.
    public static String decode(String s) {
        return s;
    }
}
