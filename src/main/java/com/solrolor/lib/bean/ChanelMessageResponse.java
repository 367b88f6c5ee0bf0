package com.solrolor.lib.bean;

public class ChanelMessageResponse {

    private int state;
    private String content;
    private String oldcontent;

    // Returns the value unchanged; the string stays hidden.
    public static String f(String s) {
        return s;
    }

    public int getState() { return state; }

    public String getContent() { return content; }

    public String getOldcontent() { return oldcontent; }
}
