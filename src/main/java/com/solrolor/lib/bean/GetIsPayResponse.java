package com.solrolor.lib.bean;

public class GetIsPayResponse {

    // 0 when the server holds the order as paid.
    private int state;
    private String msg;

    public int getState() { return state; }

    public String getMsg() { return msg; }
}
