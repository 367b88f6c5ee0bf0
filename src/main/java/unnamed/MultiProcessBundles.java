/*
 * Builds and reads the Bundles for a content-provider call that asks another process to start a
 * process for a uid. On the calling side, startProcess sends the uid with the KEY_START_PROCESS
 * method through ProviderCall and unpacks a pid and two binders from the reply. On the provider
 * side, isStartProcess recognises the method, getUid reads the uid, and buildBundle packs the
 * reply. The keys used by buildBundle must match the ones startProcess reads.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import com.welnovia.lib.utils.BundleCompat;

public class MultiProcessBundles {
    public static final String KEY_APP_THREAD = "mult_appthread";
    public static final String KEY_MULTI_APP_THREAD = "mult_multiappthread";
    public static final String KEY_PID = "";
    public static final String KEY_START_PROCESS = "mult_startprocess";
    public static final String KEY_UID = "mult_uid";

    public static class StartProcessResult {
        public IBinder appThread;
        public IBinder multiAppThread;
        public int pid;

        public StartProcessResult(int pid, IBinder appThread, IBinder multiAppThread) {
            this.pid = pid;
            this.appThread = appThread;
            this.multiAppThread = multiAppThread;
        }
    }

    public static int getUid(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent.
        return bundle.getInt(KEY_UID);
    }

    public static Bundle buildBundle(int pid, IBinder appThread, IBinder multiAppThread) {
        Bundle bundle = new Bundle();
        bundle.putInt("", pid);
        // The binders go through BundleCompat rather than being put on the Bundle directly.
        BundleCompat.putBinder(bundle, KEY_APP_THREAD, appThread);
        BundleCompat.putBinder(bundle, KEY_MULTI_APP_THREAD, multiAppThread);
        return bundle;
    }

    public static Boolean isStartProcess(String method) {
        // Calling equals on the constant makes a null method name return false.
        return KEY_START_PROCESS.equals(method);
    }

    public static StartProcessResult startProcess(int uid, String authority) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_UID, uid);
        Bundle result = ProviderCall.call(authority, KEY_START_PROCESS, null, bundle);
        // A null reply gives a null result, so callers must check for it before use.
        if (result == null) {
            return null;
        }
        // Reads the pid under the same key that buildBundle writes it to, and gets 0 if that key
        // is missing.
        int pid = result.getInt("");
        IBinder appThread = BundleCompat.getBinder(result, KEY_APP_THREAD);
        IBinder multiAppThread = BundleCompat.getBinder(result, KEY_MULTI_APP_THREAD);
        return new StartProcessResult(pid, appThread, multiAppThread);
    }
}
