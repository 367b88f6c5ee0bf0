/*
 * Writes debug messages to logcat under the tag "SdkLog".
 */
package unnamed;

import android.util.Log;

public final class SdkLog {

    private static final String TAG = SdkLog.class.getSimpleName();

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }
}
