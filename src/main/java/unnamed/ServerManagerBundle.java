package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import com.welnovia.lib.utils.BundleCompat;

/** Carries the server manager's binder in the bundle that the provider's call answers with. */
public class ServerManagerBundle {
    private static final String KEY_BINDER = "server_manager";

    public static Bundle toBundle(IBinder binder) {
        Bundle bundle = new Bundle();
        BundleCompat.putBinder(bundle, KEY_BINDER, binder);
        return bundle;
    }

    public static IBinder fromBundle(Bundle bundle) {
        return BundleCompat.getBinder(bundle, KEY_BINDER);
    }
}
