/*
 * A plain data holder for the order details, where every field is private and reached only through
 * accessors. Some fields have only one side of that pair: pricetype, the flags from islogin to
 * useser, minver, maxver and pkinfo can be read but not set from outside, while paytype and isf
 * can be set but not read back. PayinfoBean has no setters, so its values are fixed once it is
 * built.
 */
package com.solrolor.lib.bean;

import java.util.List;

// The order/VIP info of the device or account, as the server sends it and as it is cached.
public class OrderInfoResponse {

    private int status;
    private int paytype;
    private int pricetype;
    private String enddate;
    // Set from mfday (seconds left) when the info is saved: the end time in milliseconds.
    private long endtime;
    /**
     * Kept alongside endtime. Each has its own setter, and neither setter updates the other.
     */
    private long mfday;
    private int isfree;
    private int isf;
    private int islogin;
    private int ispop;
    private int armtype;
    private int ishh;
    private int skipoat;
    private int useser;
    private int minver;
    private int maxver;
    private String pkinfo;
    /**
     * Stored and returned as the same list reference, so changes made through getPayinfo show up
     * here. The field is null until setPayinfo is called.
     */
    private List<PayinfoBean> payinfo;

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public void setPaytype(int paytype) { this.paytype = paytype; }

    public int getPricetype() { return pricetype; }

    public String getEnddate() { return enddate; }

    public void setEnddate(String enddate) { this.enddate = enddate; }

    public long getEndtime() { return endtime; }

    public void setEndtime(long endtime) { this.endtime = endtime; }

    public long getMfday() { return mfday; }

    public void setMfday(long mfday) { this.mfday = mfday; }

    public int getIsFree() { return isfree; }

    public void setIsFree(int isfree) { this.isfree = isfree; }

    public void setIsf(int isf) { this.isf = isf; }

    public int getIslogin() { return islogin; }

    public int getIspop() { return ispop; }

    public int getArmtype() { return armtype; }

    public int getIshh() { return ishh; }

    public int getSkipoat() { return skipoat; }

    public int getUseser() { return useser; }

    public int getMinver() { return minver; }

    public int getMaxver() { return maxver; }

    public String getPkinfo() { return pkinfo; }

    public List<PayinfoBean> getPayinfo() { return payinfo; }

    public void setPayinfo(List<PayinfoBean> payinfo) { this.payinfo = payinfo; }

    // One price option: its title, type, description, price and days.
    public static class PayinfoBean {

        private String title;
        private int type;
        private String desc;
        private int price;
        private int days;

        /**
         * The constructor is the only place these fields are assigned, since the class has no
         * setters.
         */
        public PayinfoBean(String title, int type, String desc, int price, int days) {
            this.title = title;
            this.type = type;
            this.desc = desc;
            this.price = price;
            this.days = days;
        }

        public String getTitle() { return title; }

        public int getType() { return type; }

        public String getDesc() { return desc; }

        public int getPrice() { return price; }
    }
}
