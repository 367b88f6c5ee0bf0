/*
 * Sets up the ad SDK and hands out ad loaders. init registers the SDK with the application context
 * and SplashAdConfig.appId0. The lazily made singleton creates loaders through the SDK manager
 * that init sets up.
 */
package com.solrolor.lib.ad.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import unnamed.SplashAdConfig;

/** Sets up the CSJ ad SDK and hands out its ad loaders. */
public class CsjAdManager {

    private static CsjAdManager instance;

    public static void init(Context context) {
        // The application context keeps the SDK from holding an Activity.
        TTAdSdk.init(context.getApplicationContext(), SplashAdConfig.appId0);
    }

    /**
     * Synchronized, so two threads cannot each create an instance.
     */
    public static synchronized CsjAdManager getInstance() {
        if (instance == null) {
            instance = new CsjAdManager();
        }
        return instance;
    }

    public TTAdNative createAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
