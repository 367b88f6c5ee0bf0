package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The program's application object. It keeps itself as the instance the other classes reach
 * through getInstance() from attachBaseContext on, before the manifest's providers are created.
 */
public class ProxyApplication extends Application {

    private static ProxyApplication instance;

    public static ProxyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
