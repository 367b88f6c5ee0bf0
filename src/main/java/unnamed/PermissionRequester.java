package unnamed;

import android.Manifest;

/** Permissions asked once the privacy terms are accepted; setup goes on without them too. */
public class PermissionRequester {

    public static final String[] optionalPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
}
