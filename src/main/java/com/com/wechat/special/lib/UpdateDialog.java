/*
 * Builds, in code, a dialog that offers the program's build for the other CPU type, with a
 * download button and a customer service button. The download button starts an OtherFileLoader
 * whose requestFile asks the server for the file URL and md5. The loader reports back through
 * resultHandler on the main thread, which shows progress on the button and, on success, hands the
 * downloaded path to the installer. show creates the dialog and the button, and release stops the
 * loader and closes the dialog.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.wxspmy.R;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.CustomerServiceActivity;
import com.solrolor.lib.DoubleOpenActivity;
import com.solrolor.lib.bean.GetOtherfileResponse;
import com.welnovo.lib.FileUtils;

/**
 * Shown when the selected app on the phone is of the other CPU type and the server says to update
 * the program itself (armtype other than 1): downloads the program's build for that CPU type
 * (GetOtherfile), checks its md5 and hands it to the system installer.
 */
public class UpdateDialog {

    private final Activity activity;
    private final String packageName;
    /**
     * 1 selects the update_message_32 text and any other value the 64 text; the same value goes to
     * the loader and to getOtherfile.
     */
    private final int updateType;
    /**
     * Set only in show, so a release before show skips the dismiss.
     */
    private DialogBuilder dialog;
    /**
     * Created in show, and resultHandler writes to it. That is in order because the loader that
     * posts to the handler is only started from this button's click.
     */
    private TextView downloadButton;
    /**
     * Null until the first tap. Each tap replaces it, but the button stays disabled while a loader
     * runs, so only one runs at a time.
     */
    private OtherFileLoader loader;

    public UpdateDialog(Activity activity, String packageName, int updateType) {
        this.activity = activity;
        this.packageName = packageName;
        this.updateType = updateType;
    }

    /**
     * Runs on the main looper so loader messages can touch the button. 3 means progress, with arg1
     * filled into update_progress. 1 means success, with the file path in obj. Every other code
     * means failure.
     */
    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Progress returns early, so the button stays disabled until the download ends.
            if (msg.what == 3) {
                downloadButton.setText(activity.getString(R.string.update_progress, msg.arg1));
                return;
            }
            // Both success and failure re-enable the button, so the user can retry or install
            // again.
            downloadButton.setEnabled(true);
            if (msg.what == 1) {
                downloadButton.setText(R.string.update_install);
                // msg.obj must be the downloaded file path as a String, or the cast throws.
                FileUtils.installApk(activity, (String) msg.obj);
            } else {
                downloadButton.setText(R.string.update_failed);
            }
        }
    };

    /**
     * Full-width, centred button with 10dp padding. The top margin equals the padding, which
     * spaces it from the view above. It is returned so the caller can style it further.
     */
    private TextView addButton(LinearLayout layout, int text, View.OnClickListener listener) {
        int padding = DensityUtil.dpToPx(activity, 10);
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        layout.addView(button, lp);
        return button;
    }

    public void show(int style) {
        int padding = DensityUtil.dpToPx(activity, 16);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText(R.string.update_title);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView message = new TextView(activity);
        // The app label of packageName fills the placeholder of the chosen message.
        message.setText(activity.getString(updateType == 1 ? R.string.update_message_32 : R.string.update_message_64,
                DoubleOpenActivity.getAppLabel(activity, packageName)));
        message.setPadding(0, padding, 0, 0);
        layout.addView(message);

        downloadButton = addButton(layout, R.string.update_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the loader starts, so a second tap cannot start a second
                // download.
                downloadButton.setEnabled(false);
                downloadButton.setText(R.string.update_waiting);
                // Passes the program's own package, not packageName, because the file fetched is
                // this program's build.
                loader = new OtherFileLoader(activity, resultHandler, activity.getPackageName(), updateType) {
                    @Override
                    protected boolean requestFile() {
                        GetOtherfileResponse response = BeautyApi.getOtherfile(updateType);
                        // A null reply or a nonzero state returns false and leaves url and md5
                        // untouched.
                        if (response == null || response.getState() != 0) {
                            return false;
                        }
                        url = response.getFurl();
                        md5 = response.getMd5();
                        useMd5 = 0;
                        // A missing or empty URL also counts as no file.
                        return url != null && !url.isEmpty();
                    }
                };
                loader.start();
            }
        });
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setBackground(ShapeDrawables.createDownloadButtonBackground());

        addButton(layout, R.string.customer_service, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CustomerServiceActivity.class);
                // New-task flag is added before CustomerServiceActivity is started.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

        // Built with cancel and dismiss both off, so closing the dialog from code is left to
        // release.
        dialog = DialogBuilder.create(activity)
                .setCancelable(false)
                .setDismissible(false)
                .setContentView(layout);
        dialog.show(style, 8, 2);
    }

    /** Stops a running download and closes the dialog. */
    public void release() {
        // Both null checks cover a release that comes before show or before any tap.
        if (loader != null) {
            loader.cancel();
        }
        if (dialog != null) {
            dialog.dismiss(1);
        }
    }
}
