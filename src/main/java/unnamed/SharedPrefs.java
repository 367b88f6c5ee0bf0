/*
 * Reads and writes string entries in a named SharedPreferences file opened in private mode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SharedPrefs {

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void saveAll(Context context, String prefsName, Map<String, String> data) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (editor != null) {
            // All entries share one editor, so commit applies them as one batch and blocks until
            // written.
            for (String key : data.keySet()) {
                editor.putString(key, data.get(key));
            }

            editor.commit();
        }
    }

}
