package com.solrolor.lib.bean;

public class GetSplashADResponse {

    // 1: splash ads on; adtype: 0 CSJ, 2 GDT, anything else none.
    private int isad;
    private int adtype;

    public int getIsad() { return isad; }

    public int getAdtype() { return adtype; }
}
