/*
 * Wraps SharedPreferences so each value is read or written in one call, naming the file, the key
 * and, for reads, a default. Every call opens the file by name again in private mode, and each
 * write is committed at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of a named private preference file. decode holds decode
 * calls whose strings stay hidden, so it gives back the value it is handed.
 */
public class PreferenceWriter {

    /**
     * Only casts: a non-String argument throws ClassCastException, and null comes back as null.
     */
    public static String decode(Object value) {
        return (String) value;
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String name, String key, long value) {
        // commit writes to disk before returning and blocks the calling thread; its success result
        // is dropped.
        prefs(context, name).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String name, String key, long defaultValue) {
        // The default comes back when the key is absent; a key stored under another type makes
        // SharedPreferences throw ClassCastException.
        return prefs(context, name).getLong(key, defaultValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String name, String key, int defaultValue) {
        return prefs(context, name).getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        return prefs(context, name).getBoolean(key, defaultValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        return prefs(context, name).getString(key, defaultValue);
    }
}
