/*
 * Bean for a logout request carrying the user's uid and token together with channel id, package
 * name and version code. All fields start null or 0 until the setters fill them.
 */
package com.solrolor.lib.bean;

public class UserlogoutRequest
{

    /**
     * Unlike SaveOrderRequest and UpgradeRequest, the channel id is a String here, so Gson writes
     * it as a JSON string rather than a number.
     */
    private String chanleid;
    private String packagename;
    private String token;
    private String uid;
    private int vercode;

    public UserlogoutRequest()
    {
    }

    public String getChanleid()
    {
        return chanleid;
    }

    public String getPackagename()
    {
        return packagename;
    }

    public String getToken()
    {
        return token;
    }

    public String getUid()
    {
        return uid;
    }

    public int getVercode()
    {
        return vercode;
    }

    public void setChanleid(String string)
    {
        chanleid = string;
    }

    public void setPackagename(String string)
    {
        packagename = string;
    }

    public void setToken(String string)
    {
        token = string;
    }

    public void setUid(String string)
    {
        uid = string;
    }

    public void setVercode(int i)
    {
        vercode = i;
    }
}
