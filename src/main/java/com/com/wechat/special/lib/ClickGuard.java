package com.com.wechat.special.lib;

import android.os.SystemClock;

/**
 * Tells a second click within MIN_INTERVAL_MS of the last accepted one.
 */
public class ClickGuard {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClick = -1;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (lastClick >= 0 && now - lastClick < MIN_INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
