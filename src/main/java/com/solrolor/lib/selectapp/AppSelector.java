package com.solrolor.lib.selectapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrolor.lib.DoubleOpenActivity;

/** The installed app the user chose to clone; the host package until a choice is saved. */
public class AppSelector {

    private static final String PREFS_NAME = "app_selector";
    private static final String KEY_PACKAGE = "selected_package";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getSelectedPackage(Context context) {
        return prefs(context).getString(KEY_PACKAGE, DoubleOpenActivity.hostPackageName);
    }

    public static void setSelectedPackage(Context context, String packageName) {
        prefs(context).edit().putString(KEY_PACKAGE, packageName).commit();
    }
}
