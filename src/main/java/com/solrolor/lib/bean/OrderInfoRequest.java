/*
 * Device-level order info request, sent when no one is logged in. It holds the device and app
 * fields, the channel, an md5, an isf flag and the bakid and baktime pair. OrderInfoAppUserRequest
 * extends it with the account token and uid.
 */
package com.solrolor.lib.bean;

public class OrderInfoRequest {

    private String androidver;
    private String bakid;
    /**
     * A long, unlike the int version and channel fields.
     */
    private long baktime;
    private String brand;
    private int chanleid;
    private String imei;
    /**
     * An int flag, sent as given.
     */
    private int isf;
    private String md5;
    private String model;
    private String packagename;
    private String svername;
    private String uniqueid;
    private int vercode;

    public void setAndroidver(String androidver) { this.androidver = androidver; }

    public void setBakid(String bakid) { this.bakid = bakid; }

    public void setBaktime(long baktime) { this.baktime = baktime; }

    public void setBrand(String brand) { this.brand = brand; }

    public void setChanleid(int chanleid) { this.chanleid = chanleid; }

    public void setImei(String imei) { this.imei = imei; }

    public void setIsf(int isf) { this.isf = isf; }

    public void setMd5(String md5) { this.md5 = md5; }

    public void setModel(String model) { this.model = model; }

    public void setPackagename(String packagename) { this.packagename = packagename; }

    public void setSvername(String svername) { this.svername = svername; }

    public void setUniqueid(String uniqueid) { this.uniqueid = uniqueid; }

    public void setVercode(int vercode) { this.vercode = vercode; }
}
