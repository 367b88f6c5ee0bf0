package com.solrolor.lib.bean;

// The order info request of a logged-in user: the device fields plus the account.
public class OrderInfoAppUserRequest extends OrderInfoRequest {

    private String token;
    private String uid;

    public void setToken(String token) { this.token = token; }

    public void setUid(String uid) { this.uid = uid; }
}
