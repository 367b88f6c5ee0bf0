package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay permission (drawing over other apps) and decode calls,
 * whose strings stay hidden: decode gives back the value it is handed.
 */
public class StringDecoderB {

    public static String decode(Object value) {
        return (String) value;
    }

    public static boolean isGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the system screen where the user grants the overlay permission; DoubleOpenActivity goes on at its result 1111. */
    public static void requestGrant(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 1111);
    }
}
