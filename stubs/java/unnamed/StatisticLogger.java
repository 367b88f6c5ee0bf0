// Stand-in for the pay SDK's statistics logger, which the program's pay bridge calls under this name
// (no registry serves it): it only writes to the log.
package unnamed;

import android.util.Log;

public class StatisticLogger {
    private static final String TAG = "PayStatistic";

    public static void logException(Object bizContext, String category, String name, Throwable e) {
        Log.w(TAG, category + " " + name, e);
    }

    public static void logEvent(Object bizContext, String category, String name, String value) {
        Log.d(TAG, category + " " + name + " " + value);
    }

    public static void logError(Object bizContext, String category, String name, String value) {
        Log.w(TAG, category + " " + name + " " + value);
    }
}
