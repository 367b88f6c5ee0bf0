/*
 * VerifyLoginThread treats state 0 as code sent, and shows msg when the request fails.
 */
package com.solrolor.lib.bean;

public class GetVerificationCodeResponse {

    private int state;
    private String msg;

    public int getState() { return state; }

    public String getMsg() { return msg; }
}
