/*
 * Holds a channel reply: state, share data and share URL, exposed only through getters.
 */
package com.solrolor.lib.bean;

public class ChannelInfoResponse {

    private int state;
    private String sharedata;
    private String shareurl;

    public int getState() { return state; }

    public String getSharedata() { return sharedata; }

    public String getShareurl() { return shareurl; }
}
