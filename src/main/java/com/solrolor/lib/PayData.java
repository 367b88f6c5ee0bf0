package com.solrolor.lib;

// The payment backup kept outside the app's data: who paid, the price type and the paid end time (ms).
public class PayData {

    public String uniqueId;
    public int priceType;
    public long payTime;
}
