/*
 * Carries only an integer upgrade status, with a getter and no setter.
 */
package com.solrolor.lib.bean;

public class UpgradeResponse {

    private int status;

    public int getStatus() { return status; }
}
