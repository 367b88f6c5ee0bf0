package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The program's application object. It keeps itself as the instance the other classes reach
 * through getInstance().
 */
public class ProxyApplication extends Application {

    private static ProxyApplication instance;

    public static ProxyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
