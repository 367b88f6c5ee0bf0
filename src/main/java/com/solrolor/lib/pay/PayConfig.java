package com.solrolor.lib.pay;

// WeChat pay keys: empty until loadPayConfig fills them from the server's pkinfo.
public class PayConfig {

    public static String appId = "";
    public static String partnerId = "";
    public static String apiKey = "";

    // Keys of the alternative package (used when the package name matches).
    public static String altAppId = "";
    public static String altPartnerId = "";
    public static String altApiKey = "";
}
