/*
 * Builds an about panel in code, holding the app label, a version line and a close button, and
 * shows it in a DialogBuilder that also carries a close icon. Two contexts are kept: context
 * creates the views and reads package data, while dialogContext backs the Dialog window. show must
 * run before the button can be clicked, since the button's listener dismisses the dialog field
 * that show sets.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.wxspmy.R;

import unnamed.ResourceIds;

/**
 * Shows the app's name and version with a close button.
 */
public class AboutDialog {
    private final Context context;
    private final Context dialogContext;
    /**
     * Set by show and null until then; each later show replaces it.
     */
    private DialogBuilder dialog;

    public AboutDialog(Context context, Context dialogContext) {
        this.context = context;
        this.dialogContext = dialogContext;
    }

    /**
     * Falls back to an empty string when the package lookup fails or the version name is null, so
     * the version line still formats.
     */
    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void show(int style) {
        // 16 dp in pixels, e.g. 48 at density 3.0 (16*3+0.5 truncated). It is reused for the
        // layout padding, the button's half padding and the button's top margin.
        int padding = DensityUtil.dpToPx(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView name = new TextView(context);
        name.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        name.setTextSize(18);
        name.setTextColor(Color.BLACK);
        layout.addView(name);

        TextView version = new TextView(context);
        // about_version takes the version text as its format argument.
        version.setText(context.getString(R.string.about_version, versionName(context)));
        layout.addView(version);

        TextView close = new TextView(context);
        close.setText(R.string.about_close);
        close.setGravity(Gravity.CENTER);
        close.setPadding(padding, padding / 2, padding, padding / 2);
        close.setTextColor(Color.WHITE);
        close.setBackground(ShapeDrawables.createButtonBackground(context));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reason 1 marks a plain close; dismiss closes the dialog for any reason.
                dialog.dismiss(1);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        layout.addView(close, lp);

        // Cancelable lets the back key close the dialog, and the close icon shows in addition to
        // the button.
        dialog = DialogBuilder.create(dialogContext, ResourceIds.drawable.b_close)
                .setCancelable(true)
                .setShowClose(true)
                .setContentView(layout);
        // A positive style is applied as the window animation; the panel gets an 8 dp corner
        // radius and 2 dp elevation.
        dialog.show(style, 8, 2);
    }
}
