/*
 * Requests one splash ad for codeId and places its view in the container when it arrives. The
 * callback hears of the load before the view is added. Clicks are passed on. When the ad time runs
 * out, the container is cleared before the end is reported.
 */
package com.solrolor.lib.ad.csj;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import unnamed.SplashAdCallback;

/**
 * Loads a CSJ splash ad into a container and reports to the screen: onAdLoaded() once loaded, onAdClicked()
 * on a click, notifyAdEnded() when it ends or does not come within TIMEOUT_MS.
 */
public class CsjSplashAd {

    /**
     * Passed to loadSplashAd; onTimeout fires if no ad arrives within 5000 ms.
     */
    private static final int TIMEOUT_MS = 5000;
    private final String codeId;
    private final boolean fullScreen;
    private final DisplayMetrics screen;

    // fullScreen: the ad image is sized to the screen, else to the container.
    public CsjSplashAd(Activity activity, String codeId, boolean fullScreen) {
        this.codeId = codeId;
        this.fullScreen = fullScreen;
        // Screen size is read once here, so a later rotation is not reflected.
        this.screen = activity.getResources().getDisplayMetrics();
    }

    public void show(Activity activity, final FrameLayout container, final SplashAdCallback callback) {
        // Without fullScreen, the container's current size is used. A container not yet laid out
        // gives 0 by 0.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(fullScreen ? screen.widthPixels : container.getWidth(),
                        fullScreen ? screen.heightPixels : container.getHeight())
                .build();
        TTAdNative adNative = CsjAdManager.getInstance().createAdNative(activity);
        adNative.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onTimeout() {
                callback.notifyAdEnded();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                callback.onAdLoaded();
                // Clears whatever the container held before the ad view goes in.
                container.removeAllViews();
                container.addView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdTimeOver() {
                        // The ad view is removed first, so the screen that moves on no longer
                        // shows it.
                        container.removeAllViews();
                        callback.notifyAdEnded();
                    }
                });
            }
        }, TIMEOUT_MS);
    }
}
