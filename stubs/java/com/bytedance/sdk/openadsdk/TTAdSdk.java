// Stand-in for the CSJ ad SDK's entry point (not served by any registry).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, String appId) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
