/*
 * Request body for the paid check. It carries the device fields (android id, IMEI, model, brand,
 * unique id), the package, version name and code, the channel, pkey and the order's prepayId, plus
 * the account uid and token. It has setters only.
 */
package com.solrolor.lib.bean;

public class GetIsPayRequest {

    private String androidid;
    private String androidvername;
    private String brand;
    /**
     * The channel id goes as text here, unlike the int chanleid of the other requests.
     */
    private String channelid;
    private String imei;
    private String model;
    private String packagename;
    private String pkey;
    private String prepayId;
    /**
     * Both token and uid come from the account; they are left unset when no one is logged in.
     */
    private String token;
    private String uid;
    private String uniqueid;
    private int vercode;

    public void setAndroidid(String androidid) { this.androidid = androidid; }

    public void setAndroidvername(String androidvername) { this.androidvername = androidvername; }

    public void setBrand(String brand) { this.brand = brand; }

    public void setChannelid(String channelid) { this.channelid = channelid; }

    public void setImei(String imei) { this.imei = imei; }

    public void setModel(String model) { this.model = model; }

    public void setPackagename(String packagename) { this.packagename = packagename; }

    public void setPkey(String pkey) { this.pkey = pkey; }

    public void setPrepayId(String prepayId) { this.prepayId = prepayId; }

    public void setToken(String token) { this.token = token; }

    public void setUid(String uid) { this.uid = uid; }

    public void setUniqueid(String uniqueid) { this.uniqueid = uniqueid; }

    public void setVercode(int vercode) { this.vercode = vercode; }
}
