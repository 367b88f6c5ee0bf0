package com.solrolor.lib.bean;

// The error report carries the fields of a saved order plus the Android version and the message.
public class SaveExceptionRequest extends SaveOrderRequest {

    private String androidvercode;
    private String errormsg;

    // Returns the value unchanged; the string stays hidden.
    public static String decode(String s) {
        return s;
    }

    public void setAndroidvercode(String androidvercode) { this.androidvercode = androidvercode; }

    public void setErrormsg(String errormsg) { this.errormsg = errormsg; }
}
