package com.solrolor.lib.bean;

public class ChanelMessageResponse {

    private int state;
    private String content;
    private String oldcontent;

    // Decode-style call of the first commit: the hidden string stays as given.
    public static String f(String s) {
        return s;
    }

    public int getState() { return state; }

    public String getContent() { return content; }

    public String getOldcontent() { return oldcontent; }
}
