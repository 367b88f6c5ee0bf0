package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Splash-ad settings: the ad networks' ids and the ad type used before any config is cached.
 * Tests may set them.
 */
public class SplashAdConfig {

    // The ad shown while no splash-ad config has been cached: 0 CSJ, 2 GDT.
    public static int defaultAdType = 0;
    // The ad slot kind under which the time of the last shown splash ad is kept.
    public static int adSlotType = 2;

    public static String appId0 = "";
    public static String splashAdId0 = "";
    public static String appId2 = "";
    public static String splashAdId2 = "";

    // Takes the ids from the application's meta-data where the manifest gives them.
    public static void init(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                appId0 = meta.getString("csj_app_id", appId0);
                splashAdId0 = meta.getString("csj_splash_id", splashAdId0);
                appId2 = meta.getString("gdt_app_id", appId2);
                splashAdId2 = meta.getString("gdt_splash_id", splashAdId2);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
