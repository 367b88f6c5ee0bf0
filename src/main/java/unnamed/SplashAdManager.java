package unnamed;

import android.content.Context;

import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.bean.GetSplashADResponse;

// Chooses the splash ad from the cached splash-ad config: 0 CSJ, 2 GDT, -1 none.
public class SplashAdManager {

    private final Context context;
    private final int defaultType;

    // defaultType: the ad shown while no config has been cached yet.
    public SplashAdManager(Context context, int defaultType) {
        this.context = context;
        this.defaultType = defaultType;
    }

    public int chooseAdType() {
        GetSplashADResponse config = BeautyDataStore.getSplashAd(context);
        if (config == null)
            return defaultType;
        if (config.getIsad() != 1)
            return -1;
        int type = config.getAdtype();
        return type == 0 || type == 2 ? type : -1;
    }

    // Returns the value unchanged; the string stays hidden.
    public static String decode(String s) {
        return s;
    }
}
