package com.welnovo.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

import com.solrolor.lib.StringCodec;

import unnamed.MapKeys;

/**
 * <p>
 * Helper to simplify asking for Android M runtime permissions.
 * </p>
 * <p>
 * To ask for permissions, create a PermissionHelper, then use {@link #requestPermissions}.
 * When the user responds to the system dialog, {@link #onRequestPermissionsResult(int, String[], int[])}
 * should be called with the result so PermissionHelper can update the internal state.
 * </p>
 * <p>
 * You can also check the state of one or more permissions with {@link #hasPermissions(Object, String...)}.
 * </p>
 */
public class PermissionHelper {

    private static final int PERMISSION_REQUEST_CODE = 1000;

    private Object host;
    private List<String> permissions;
    private PermissionCallback callback;

    public PermissionHelper(Object host) {
        validateHost(host);
        this.host = host;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Activity getActivity(Object host) {
        if (host instanceof Activity) { return ((Activity) host); }
        else if (host instanceof Fragment) { return ((Fragment) host).getActivity(); }
        else if (host instanceof android.app.Fragment) { return ((android.app.Fragment) host).getActivity(); }
        else { return null; }
    }

    private void validateHost(Object host) {
        if (host == null) {
            throw new NullPointerException(MapKeys.decode(""));
        }
        boolean assignable = (host instanceof Activity)
                || (host instanceof Fragment)
                || (host instanceof android.app.Fragment && supportsRuntimePermissions());
        if (!assignable) {
            if (host instanceof android.app.Fragment) {
                throw new IllegalArgumentException(StringCodec.decode(""));
            }
            else {
                throw new IllegalArgumentException(MapKeys.decode(""));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsFor(Object host, String[] permissions, int requestCode) {
        if(host instanceof Activity) {
            ActivityCompat.requestPermissions(((Activity) host), permissions, requestCode);
        }
        else if(host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        }
        else if(host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).requestPermissions(permissions, requestCode);
        }
    }

    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRationale(Object host, String perm) {
        if (host instanceof Activity) { return ActivityCompat.shouldShowRequestPermissionRationale(((Activity) host), perm); }
        else if (host instanceof android.app.Fragment) { return ((android.app.Fragment) host).shouldShowRequestPermissionRationale(perm); }
        else if (host instanceof android.app.Fragment) { return ((android.app.Fragment) host).shouldShowRequestPermissionRationale(perm); }
        else { return false; }
    }

    /**
     * Check to see if you have been granted all of the supplied permissions.
     *
     * @param perms The permissions you want to check.
     * @return True if all permissions have been granted.
     */
    public static boolean hasPermissions(Object host, String... perms) {

        // Always return true for SDK < M, let the system deal with the permissions
        if (!supportsRuntimePermissions()) {
            return true;
        }

        for (String perm : perms) {
            boolean hasPerm = (ActivityCompat.checkSelfPermission(getActivity(host), perm) == PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }

        return true;
    }

    /**
     * Request permissions immediately, <b>must</b> be called from an Activity
     * or Fragment to call through to
     * {@link Activity#requestPermissions(String[], int)}.
     *
     * @param rationale Not used.
     * @param callback The callback contains the call results.
     * @param perms The list of permissions to request.
     */
    public void requestPermissions(CharSequence rationale, PermissionCallback callback, String... perms) {
        if (callback != null) {
            this.callback = callback;
        }
        permissions = Arrays.asList(perms);

        if (!hasPermissions(host, perms)) {

            // Check if we should show a rationale (the result is not used)
            boolean shouldShowRationale = false;
            for (String perm : perms) {
                shouldShowRationale = shouldShowRationale || shouldShowRationale(host, perm);
            }

            requestPermissionsFor(host, perms, PERMISSION_REQUEST_CODE);
        }
        else {
            // Already have permission, do the thing
            if (this.callback != null) {
                this.callback.onGranted(perms);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                allGranted = allGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
            }
            if (allGranted && callback != null) {
                callback.onGranted(this.permissions.toArray(new String[0]));
            }
            if (!allGranted && callback != null) {
                callback.onDenied(this.permissions.toArray(new String[0]));
            }
        }
    }

    public interface PermissionCallback {
        void onGranted(String... grantedPermissions);
        void onDenied(String... deniedPermissions);
    }
}
