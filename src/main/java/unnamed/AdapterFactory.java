/*
 * Chooses a SensorDriver implementation by Android SDK level and attaches the given listener
 * before returning it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class AdapterFactory {
    public static SensorDriver create(Context context, DeviceListener listener) {
        SensorDriver driver;
        // SDK 4 and below gets LegacyDriver, SDK 5 to 7 gets MultiPointerTouchHandler, and SDK 8
        // and up gets ModernDriver.
        if (Build.VERSION.SDK_INT < 5) {
            driver = new LegacyDriver(context);
        } else if (Build.VERSION.SDK_INT < 8) {
            driver = new MultiPointerTouchHandler(context);
        } else {
            driver = new ModernDriver(context);
        }
        driver.setListener(listener);
        return driver;
    }
}
