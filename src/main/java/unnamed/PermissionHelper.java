package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permissions. The static part checks and asks for the storage permission the clone
 * launch needs; an instance asks for a set of permissions and tells through an Observable whether
 * all of them were granted.
 */
public class PermissionHelper {

    /** The request code DoubleOpenActivity.onActivityResult waits for after the settings screen. */
    public static final int REQUEST_SETTINGS = 9999;
    private static final int REQUEST_PERMISSIONS = 42;
    private static final String FRAGMENT_TAG = "unnamed.PermissionHelper";

    public enum State {GRANTED, DENIED}

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static State getState() {
        int result = ContextCompat.checkSelfPermission(ProxyApplication.getInstance().getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED ? State.GRANTED : State.DENIED;
    }

    /** Opens this program's page in the system settings, where the user grants the permission. */
    public static void requestPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_SETTINGS);
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for the permissions that are not granted yet. The Observable gives true when
     * all of them are granted, false when the user refused any, and then completes.
     */
    public Observable<Boolean> request(String[] permissions) {
        UnicastSubject<Boolean> result = UnicastSubject.create(1);
        if (allGranted(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result.onNext(allGranted(permissions));
            result.onComplete();
            return result;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.result = result;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        return result;
    }

    /** A fragment without a view that makes the request and receives its result. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        UnicastSubject<Boolean> result;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without its request: nothing waits for it any more.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
