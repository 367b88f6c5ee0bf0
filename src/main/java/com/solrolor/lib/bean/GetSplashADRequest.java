/*
 * Request for the splash ad settings. It sends only brand, model, channel, package and version,
 * with no device ids.
 */
package com.solrolor.lib.bean;

public class GetSplashADRequest {

    private String brand;
    /**
     * The channel goes as a String here, unlike the int chanleid of the file and login requests.
     */
    private String chanleid;
    private String model;
    private String packagename;
    private String svername;
    private int vercode;

    public void setBrand(String brand) { this.brand = brand; }

    public void setChanleid(String chanleid) { this.chanleid = chanleid; }

    public void setModel(String model) { this.model = model; }

    public void setPackagename(String packagename) { this.packagename = packagename; }

    public void setSvername(String svername) { this.svername = svername; }

    public void setVercode(int vercode) { this.vercode = vercode; }
}
