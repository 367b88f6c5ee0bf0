/*
 * Holds the fields of an order-save request as a plain bean that Gson can map to and from JSON,
 * with each private field name used as the JSON key unless annotated. AlipayOrderHelper fills
 * every field through the setters from DeviceInfo values and the stored login, then passes the
 * object to PayServiceNameResolver.buildParams. Apart from uid, fields start at Java defaults:
 * null for strings and 0 for ints.
 */
package com.solrolor.lib.bean;

import com.google.gson.annotations.SerializedName;

public class SaveOrderRequest
{

    private int appvercode;
    private String brand;
    /**
     * The channel id is an int here, and AlipayOrderHelper fills it with Integer.parseInt of
     * DeviceInfo.appId.
     */
    private int chanleid;
    private String imei;
    private String machinemac;
    private String md5;
    private String model;
    /**
     * package is a Java keyword and cannot name a field, so the annotation makes Gson read and
     * write this field under the JSON key package.
     */
    @SerializedName("package")
    private String packageX;
    private String svername;
    private int type;
    private String uid;
    private String uniqueid;
    private String ver;

    public SaveOrderRequest()
    {
        // uid starts as an empty string rather than null, so a request built without any login
        // still carries a non-null uid. AlipayOrderHelper also sets it to empty explicitly before
        // the login lookup.
        uid = "";
    }

    public int getAppvercode()
    {
        return appvercode;
    }

    public String getBrand()
    {
        return brand;
    }

    public int getChanleid()
    {
        return chanleid;
    }

    public String getImei()
    {
        return imei;
    }

    public String getMachinemac()
    {
        return machinemac;
    }

    public String getMd5()
    {
        return md5;
    }

    public String getModel()
    {
        return model;
    }

    public String getPackageX()
    {
        return packageX;
    }

    public String getSvername()
    {
        return svername;
    }

    public int getType()
    {
        return type;
    }

    public String getUid()
    {
        return uid;
    }

    public String getUniqueid()
    {
        return uniqueid;
    }

    public String getVer()
    {
        return ver;
    }

    public void setAppvercode(int appvercode)
    {
        this.appvercode = appvercode;
    }

    public void setBrand(String string)
    {
        brand = string;
    }

    public void setChanleid(int chanleid)
    {
        this.chanleid = chanleid;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    public void setMachinemac(String machinemac)
    {
        this.machinemac = machinemac;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setPackageX(String packageX)
    {
        this.packageX = packageX;
    }

    public void setSvername(String string)
    {
        svername = string;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setUid(String string)
    {
        uid = string;
    }

    public void setUniqueid(String uniqueid)
    {
        this.uniqueid = uniqueid;
    }

    public void setVer(String ver)
    {
        this.ver = ver;
    }
}
