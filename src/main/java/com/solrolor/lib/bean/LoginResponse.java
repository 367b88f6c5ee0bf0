/*
 * Reply to the login. state and msg tell whether it worked, and uid and token form the session
 * kept by saveLogin. VerifyLoginThread accepts it only with state 0 and isAlive true.
 */
package com.solrolor.lib.bean;

public class LoginResponse {

    private int state;
    private String msg;
    private String uid;
    private String token;
    private String username;

    public int getState() { return state; }

    public String getMsg() { return msg; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    // A login holds while the account has both its uid and token (clearAccount empties them).
    public boolean isAlive() {
        // An empty uid or token counts as missing, just like null.
        return uid != null && !uid.isEmpty() && token != null && !token.isEmpty();
    }
}
