/*
 * Inflates the privacy_dialog layout and shows it in a dialog that only its accept and reject
 * views can close. Both views share one click handler, which dismisses the dialog with the chosen
 * result and then passes that result to the callback.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.com.wechat.special.lib.DialogBuilder;
import com.hello.wxspmy.R;

/**
 * The privacy terms shown at the first start. The callback gets 2 when the user accepts and 1
 * when the user rejects; the dialog cannot be closed another way.
 */
public class PrivacyDialog implements View.OnClickListener {

    private final Context context;
    /**
     * The layout is inflated with context, while the dialog itself is built on this context.
     */
    private final Context dialogContext;
    private IntCallback callback;
    private DialogBuilder dialog;

    public PrivacyDialog(Context context, Context dialogContext) {
        this.context = context;
        this.dialogContext = dialogContext;
    }

    public void setCallback(IntCallback callback) {
        this.callback = callback;
    }

    public void show(int style) {
        View view = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null);
        view.findViewById(R.id.privacy_accept).setOnClickListener(this);
        view.findViewById(R.id.privacy_reject).setOnClickListener(this);
        dialog = DialogBuilder.create(dialogContext)
                .setCancelable(false)
                .setDismissible(false)
                .setContentView(view);
        dialog.show(style, 8, 2);
    }

    @Override
    public void onClick(View v) {
        // Only the two privacy views have this listener, so any id other than accept is the reject
        // view and gives 1.
        int result = v.getId() == R.id.privacy_accept ? 2 : 1;
        // The same value goes to dismiss and then to the callback, if one is set.
        dialog.dismiss(result);
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
