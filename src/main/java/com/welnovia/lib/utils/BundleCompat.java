/*
 * Puts an IBinder into a Bundle and reads it back under a key, passing straight through to
 * Bundle's own methods.
 */
package com.welnovia.lib.utils;

import android.os.Bundle;
import android.os.IBinder;

public class BundleCompat {

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }

    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle.getBinder(key);
    }
}
