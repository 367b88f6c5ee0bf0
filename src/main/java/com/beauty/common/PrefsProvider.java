/*
 * Opens a named SharedPreferences file in private mode, readable only under this app's user id.
 */
package com.beauty.common;

import android.content.Context;
import android.content.SharedPreferences;

/** Opens the program's private preference files. */
public class PrefsProvider {

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
