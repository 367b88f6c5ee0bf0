package com.welnovia.lib.utils;

public class NameUtils {

    /** Trims a name and turns every character that is not a letter, digit, '.' or '_' into '_'. */
    public static String normalize(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.trim());
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '.' && c != '_') {
                sb.setCharAt(i, '_');
            }
        }
        return sb.toString();
    }
}
