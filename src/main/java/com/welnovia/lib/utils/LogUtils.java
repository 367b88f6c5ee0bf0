package com.welnovia.lib.utils;

import android.util.Log;

/** Debug log lines, written only while DebugConfig is enabled. */
public class LogUtils {

    public static final String TAG = "wxspmy";

    public static void log(String tag, String message) {
        if (DebugConfig.enabled) {
            Log.d(tag, message);
        }
    }
}
