package unnamed;

import android.content.Context;
import android.content.Intent;

/** Starts the activities of cloned apps from the application context. */
public class ActivityLauncher {

    private static ActivityLauncher instance;

    public static synchronized ActivityLauncher getInstance() {
        if (instance == null) {
            instance = new ActivityLauncher();
        }
        return instance;
    }

    /** Starts the intent as the container user userId; the container has only user 0. */
    public boolean startActivity(Intent intent, int userId) {
        if (userId != 0) {
            return false;
        }
        Context context = ProxyApplication.getInstance().getContext();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
