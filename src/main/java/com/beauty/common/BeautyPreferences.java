/*
 * Stores and reads the program's settings in one private preference file opened through
 * PrefsProvider, and every write here is committed synchronously before the method returns. put
 * and get pick the typed SharedPreferences call from the runtime class of the value or default, so
 * a key must be read back with a default of the same type it was written with. The start-up marks
 * are booleans under fixed keys: the first-run mark turns false on its first read, while the
 * privacy and no-crash marks have setters that only ever write true.
 */
package com.beauty.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The program's settings: beauty levels and the start-up marks. get and put keep each value
 * under the type of the value given (String, Integer, Boolean, Float or Long).
 */
public class BeautyPreferences {

    /**
     * Every method opens the file of this name; values written under another name would not be
     * read here.
     */
    private static final String PREFS_NAME = "beauty_settings";
    /**
     * Keys of the start-up marks. Their defaults are given at each read: first run and popup
     * default to true, privacy and no-crash to false.
     */
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_POPUP = "popup_enabled";
    private static final String KEY_PRIVACY = "privacy_accepted";
    private static final String KEY_NO_CRASH = "no_crash";

    private static SharedPreferences prefs(Context context) {
        return PrefsProvider.getPreferences(context, PREFS_NAME);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Each branch maps a boxed type to its typed put. Anything else, such as a Double or null,
        // falls to the string branch, where String.valueOf stores 3.0 as "3.0" and null as the
        // text "null".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously, so a get made after put returns sees the new value.
        editor.commit();
    }

    /** The stored value, read as the type of the default; the default when none is stored. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // A stored value of another type than the default makes the typed getter throw
        // ClassCastException. A null default reaches the string branch and returns the stored
        // string or null, while a Double default fails on the String cast.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /** True on the first call only; the call records that the first run has happened. */
    public static boolean isFirstRun(Context context) {
        // An absent key reads as true, so a fresh install reports a first run; the false written
        // next makes every later call return false.
        boolean first = prefs(context).getBoolean(KEY_FIRST_RUN, true);
        if (first) {
            prefs(context).edit().putBoolean(KEY_FIRST_RUN, false).commit();
        }
        return first;
    }

    public static boolean isPopupEnabled(Context context) {
        // An absent key means the popup is on.
        return prefs(context).getBoolean(KEY_POPUP, true);
    }

    public static boolean isPrivacyAccepted(Context context) {
        return prefs(context).getBoolean(KEY_PRIVACY, false);
    }

    /**
     * Only writes true; no method here clears the acceptance.
     */
    public static void setPrivacyAccepted(Context context) {
        prefs(context).edit().putBoolean(KEY_PRIVACY, true).commit();
    }

    public static void markNoCrash(Context context) {
        prefs(context).edit().putBoolean(KEY_NO_CRASH, true).commit();
    }

    /**
     * Read by the crash settings screen, both to show the mark and to disable its button.
     */
    public static boolean isNoCrash(Context context) {
        return prefs(context).getBoolean(KEY_NO_CRASH, false);
    }
}
