package com.solrolor.lib.pay;

public class PayStrings {

    // Decode-style call of the first commit: the hidden string stays as given.
    public static String decode(String s) {
        return s;
    }
}
