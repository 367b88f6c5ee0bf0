// Stand-in for the CSJ ad SDK's splash ad (not served by any registry): its view is a plain
// placeholder; once a listener is set it reports shown and, after SHOW_MS, time over; a tap on the
// view reports a click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTSplashAd {

    public static final int SHOW_MS = 5000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdTimeOver();
    }

    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTSplashAd(Context context, AdSlot slot) {
        view = new TextView(context);
        view.setText("CSJ splash ad (stand-in)");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0xF4, 0x8F, 0x42));
        view.setLayoutParams(new ViewGroup.LayoutParams(
                slot.width > 0 ? slot.width : ViewGroup.LayoutParams.MATCH_PARENT,
                slot.height > 0 ? slot.height : ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, 4));
        handler.post(() -> listener.onAdShow(view, 4));
        handler.postDelayed(listener::onAdTimeOver, SHOW_MS);
    }
}
