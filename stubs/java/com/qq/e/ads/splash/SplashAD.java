// Stand-in for the GDT ad SDK's splash ad (not served by any registry): it shows a plain placeholder
// in the container and reports loaded, shown and, after SHOW_MS, dismissed; a tap on it reports a click.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {

    public static final int SHOW_MS = 5000;
    // Whether the ad network has an ad to give; without one, onNoAD comes after the fetch delay.
    public static boolean fill = true;

    private final Context context;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay,
                    Map<String, String> requestParams, View skipContainer, String token) {
        this(context, posId, listener, fetchDelay);
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
    }

    public void fetchAndShowIn(final ViewGroup container) {
        if (!fill) {
            handler.postDelayed(() -> listener.onNoAD(new AdError(5004, "no ad")), fetchDelay);
            return;
        }
        handler.post(() -> {
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            TextView ad = new TextView(context);
            ad.setText("GDT splash ad (stand-in)");
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
            ad.setOnClickListener(v -> listener.onADClicked());
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            handler.postDelayed(listener::onADDismissed, SHOW_MS);
        });
    }
}
