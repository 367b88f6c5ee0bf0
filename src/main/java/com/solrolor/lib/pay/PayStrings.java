package com.solrolor.lib.pay;

public class PayStrings {

    // Returns the value unchanged; the string stays hidden.
    public static String decode(String s) {
        return s;
    }
}
