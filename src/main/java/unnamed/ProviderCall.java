/*
 * Sends a named call with a Bundle to the provider of an authority and returns the provider's
 * reply. The static calls build the content URI from the authority; Builder collects a context, an
 * authority and a key and then makes the same call.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

/** Calls a content provider by authority; answers null when no provider has that authority. */
public class ProviderCall {

    /**
     * Uses the application context, so ProxyApplication must have passed attachBaseContext first.
     */
    public static Bundle call(String authority, String method, String arg, Bundle extras) {
        return call(ProxyApplication.getInstance().getContext(), authority, method, arg, extras);
    }

    public static Bundle call(Context context, String authority, String method, String arg, Bundle extras) {
        // An unstable client lets a dying provider process surface as RemoteException in the
        // caller.
        ContentProviderClient client = context.getContentResolver()
                .acquireUnstableContentProviderClient(Uri.parse("content://" + authority));
        if (client == null) {
            return null;
        }
        try {
            return client.call(method, arg, extras);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Released in finally, so the client is freed after a reply and after an exception
            // alike.
            client.release();
        }
    }

    public static final class Builder {
        private final Context context;
        private final String authority;
        private String key;
        private final Bundle extras = new Bundle();

        public Builder(Context context, String authority) {
            this.context = context;
            this.authority = authority;
        }

        /** The key the provider answers to; it goes as the call's method. */
        public Builder withArg(String key) {
            this.key = key;
            return this;
        }

        public Bundle call() {
            // arg is always null here, and extras stays the empty Bundle made with the builder.
            return ProviderCall.call(context, authority, key, null, extras);
        }
    }
}
