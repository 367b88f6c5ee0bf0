package com.solrolor.lib.bean;

public class GetOtherfileResponse {

    private int state;
    private String furl;
    private String md5;

    // Returns the value unchanged; the string stays hidden.
    public static String decode(String s) {
        return s;
    }

    public int getState() { return state; }

    public String getFurl() { return furl; }

    public String getMd5() { return md5; }
}
