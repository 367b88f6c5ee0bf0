package unnamed;

import android.app.Activity;
import android.content.Context;

import com.hello.wxspmy.R;

/**
 * Tells that the storage permission is missing. The callback gets 1 for "continue" (go on without
 * it) and 2 for "grant" (ask the system).
 */
public class PermissionDialog extends PopupTipDialog {

    public PermissionDialog(Context context, Activity activity) {
        super(context, activity, context.getString(R.string.permission_title),
                context.getString(R.string.permission_message));
    }
}
