// Stand-in for the CSJ ad SDK's ad loader (not served by any registry): a splash request answers
// with a placeholder ad, or with onTimeout after the timeout when the network has no ad to give.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    // Whether the ad network has an ad to give.
    public static boolean fill = true;

    public interface SplashAdListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (!fill) {
            handler.postDelayed(listener::onTimeout, timeout);
            return;
        }
        handler.post(() -> listener.onSplashAdLoad(new TTSplashAd(context, slot)));
    }
}
