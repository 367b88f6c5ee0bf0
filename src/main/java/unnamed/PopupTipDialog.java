/*
 * Builds a two-button dialog in code: a title and a message above a row holding "continue" and
 * "grant". The public constructor fills in the popup tip texts, with the app label put into the
 * message; subclasses such as PermissionDialog pass their own title and message instead. show
 * creates the dialog, and each button's click closes it and then reports 1 or 2 to the callback
 * set by setCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.com.wechat.special.lib.DensityUtil;
import com.com.wechat.special.lib.DialogBuilder;
import com.com.wechat.special.lib.ShapeDrawables;
import com.hello.wxspmy.R;

/**
 * Tells that the cloned app needs the permission to draw over other apps. The callback gets 1 for
 * "continue" (go on without it) and 2 for "grant" (open the system screen).
 */
public class PopupTipDialog {
    protected final Context context;
    protected final Activity activity;
    private final String title;
    private final String message;
    private IntCallback callback;
    private DialogBuilder dialog;

    /**
     * appLabel must not be null, since isEmpty is called on it; an empty label is replaced by the
     * popup_tip_app string before it goes into the message.
     */
    public PopupTipDialog(Context context, Activity activity, String appLabel) {
        this(context, activity, context.getString(R.string.popup_tip_title),
                context.getString(R.string.popup_tip_message,
                        appLabel.isEmpty() ? context.getString(R.string.popup_tip_app) : appLabel));
    }

    /**
     * Takes the finished title and message as they are, so a subclass can reuse the same layout
     * and buttons with other texts.
     */
    protected PopupTipDialog(Context context, Activity activity, String title, String message) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    public void setCallback(IntCallback callback) {
        this.callback = callback;
    }

    /**
     * Width 0 with weight 1 makes the two buttons share the row equally; result is captured by the
     * click handler, so each button reports its own fixed value.
     */
    private TextView addButton(LinearLayout row, int text, final int result) {
        int padding = DensityUtil.dpToPx(context, 8);
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the dialog field when clicked, so it relies on show having
                // run; the dialog is dismissed before the callback is told.
                dialog.dismiss(2);
                // With no callback set, a click only closes the dialog.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(padding, 0, padding, 0);
        row.addView(button, lp);
        return button;
    }

    /**
     * The view is built anew on each call and handed to a new dialog, which replaces the one held
     * in the field.
     */
    public void show(int style) {
        int padding = DensityUtil.dpToPx(context, 16);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);

        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setPadding(0, padding, 0, padding);
        layout.addView(messageView);

        LinearLayout row = new LinearLayout(activity);
        addButton(row, R.string.dialog_continue, 1).setBackground(ShapeDrawables.createFilledStrokedDrawable(context));
        TextView grant = addButton(row, R.string.dialog_grant, 2);
        grant.setTextColor(Color.WHITE);
        grant.setBackground(ShapeDrawables.createFilledDrawable(context));
        layout.addView(row);

        // Neither cancel nor outside dismissal is allowed, so the two buttons are the only way the
        // dialog closes.
        dialog = DialogBuilder.create(activity)
                .setCancelable(false)
                .setDismissible(false)
                .setContentView(layout);
        dialog.show(style, 8, 2);
    }
}
