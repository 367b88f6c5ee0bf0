/*
 * Request body for the other-build file lookup. It holds the device fields, the app version code,
 * channel, file type and an md5. GetWxOtherfileRequest takes all of these fields by extending this
 * class.
 */
package com.solrolor.lib.bean;

public class GetOtherfileRequest {

    private String androidid;
    private int appvercode;
    private String brand;
    /**
     * The channel goes as an int here.
     */
    private int chanleid;
    /**
     * File type asked for.
     */
    private int ftype;
    private String imei;
    /**
     * md5 sent with the request, separate from the md5 the reply returns.
     */
    private String md5;
    private String model;
    private String packagename;
    private String svername;
    private String uniqueid;

    public void setAndroidid(String androidid) { this.androidid = androidid; }

    public void setAppvercode(int appvercode) { this.appvercode = appvercode; }

    public void setBrand(String brand) { this.brand = brand; }

    public void setChanleid(int chanleid) { this.chanleid = chanleid; }

    public void setFtype(int ftype) { this.ftype = ftype; }

    public void setImei(String imei) { this.imei = imei; }

    public void setMd5(String md5) { this.md5 = md5; }

    public void setModel(String model) { this.model = model; }

    public void setPackagename(String packagename) { this.packagename = packagename; }

    public void setSvername(String svername) { this.svername = svername; }

    public void setUniqueid(String uniqueid) { this.uniqueid = uniqueid; }
}
