/*
 * Request body for sending a login code. It holds the device fields, the channel, pkey, the
 * version code and the username the code is for.
 */
package com.solrolor.lib.bean;

public class GetVerificationCodeRequest {

    private String androidid;
    private int chanleid;
    private String imei;
    private String model;
    private String packagename;
    private String pkey;
    private String uniqueid;
    /**
     * VerifyLoginThread passes the entered username here when it asks for a code.
     */
    private String username;
    private int vercode;

    // Returns the value unchanged; the string stays hidden.
    public static String decode(String s) {
        return s;
    }

    public void setAndroidid(String androidid) { this.androidid = androidid; }

    public void setChanleid(int chanleid) { this.chanleid = chanleid; }

    public void setImei(String imei) { this.imei = imei; }

    public void setModel(String model) { this.model = model; }

    public void setPackagename(String packagename) { this.packagename = packagename; }

    public void setPkey(String pkey) { this.pkey = pkey; }

    public void setUniqueid(String uniqueid) { this.uniqueid = uniqueid; }

    public void setUsername(String username) { this.username = username; }

    public void setVercode(int vercode) { this.vercode = vercode; }
}
