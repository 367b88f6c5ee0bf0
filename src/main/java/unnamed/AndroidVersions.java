package unnamed;

import android.os.Build;

/** System version checks that pick the version-specific paths. */
public class AndroidVersions {

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isNewAndroid() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** From M on, drawing over other apps is a permission the user grants at run time. */
    public static boolean isTargetVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Lollipop releases, before the run-time overlay permission. */
    public static boolean isOtherTargetVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean usesLinearLayoutMeasure() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean usesDpPadding() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }
}
