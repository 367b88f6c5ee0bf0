package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Reads the device's OAID (the anonymous advertising id of Android Q and later) from the system's
 * identifier provider on a background thread. The listener gets "" when the device offers none.
 */
public class OaidFetcher {

    public interface OaidListener {
        void onOaidResult(@NonNull String oaid);
    }

    static final Uri OAID_URI = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    private final Context context;

    public OaidFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void fetch(final OaidListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onOaidResult(query());
            }
        }).start();
    }

    private String query() {
        try (Cursor cursor = context.getContentResolver().query(OAID_URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                return value == null ? "" : value;
            }
        } catch (Exception e) {
            // No identifier provider on this device.
        }
        return "";
    }
}
