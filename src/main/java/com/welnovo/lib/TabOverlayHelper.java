/*
 * Builds a translucent tab strip on the right edge of an activity, holding one red button that
 * hides the overlay and shows a small floating dialog. The overlay returns when that dialog
 * closes. createView and attachToActivity each record the activity and density and create the root
 * before calling buildTabs, which needs all three. createView returns the root for the caller to
 * place, while attachToActivity adds it over the activity's content, filling the window.
 */
package com.welnovo.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolor.lib.bean.UserlogoutResponse;
import com.solrolor.lib.pay.PayManager;

import unnamed.ProxyApplication;
import unnamed.ReflectionUtils;

public class TabOverlayHelper {

    private RelativeLayout rootLayout;
    private SetupViewRelativeLayout overlay;
    private RelativeLayout.LayoutParams tabParams;
    private float density;
    private boolean initialized = false;
    private Activity activity;

    // XOR-decodes the string, alternating two keys from the last character backwards
    public static String decode(Object object) {
        String str = (String) object;
        int length = str.length();
        char[] chars = new char[length];
        int index = length - 1;
        // Same pairing as JpegCompressingHandler.decode, with different keys.
        while (index >= 0) {
            int prev = index - 1;
            chars[index] = (char) (str.charAt(index) ^ 0x2e);
            if (prev < 0) {
                break;
            }
            index = prev - 1;
            chars[prev] = (char) (str.charAt(prev) ^ 0x20);
        }
        return new String(chars);
    }

    private void buildTabs() {
        overlay = new SetupViewRelativeLayout(activity, rootLayout);

        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.VERTICAL);
        DensityGradientDrawable gradient = new DensityGradientDrawable(activity);
        gradient.setColor(Color.BLUE);
        // Radii in dp for top-left, top-right, bottom-right and bottom-left, so only the left
        // corners are rounded, matching a strip set against the right edge.
        gradient.setCornerRadii(new float[]{4, 0, 0, 4});
        tabs.setBackgroundDrawable(gradient);
        // Integer math gives 255 * 60 / 100 = 153, about 60 percent opacity.
        tabs.getBackground().setAlpha(0xFF * 60 / 100);

        // 4 dp converted to pixels and truncated, e.g. 6 at density 1.5 and 12 at density 3.
        int padding = (int) (4 * density);
        tabs.setPadding(0, padding, 0, padding);
        RelativeLayout.LayoutParams tabsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge and centred vertically inside the full-size root.
        tabsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tabsParams.addRule(RelativeLayout.CENTER_VERTICAL);

        rootLayout.addView(tabs, tabsParams);
        TextView btnLogout = new TextView(activity);
        btnLogout.setText(ReflectionUtils.decode(""));
        btnLogout.setTextColor(Color.RED);
        btnLogout.setSingleLine();
        btnLogout.setTextSize(18);
        btnLogout.setPadding(padding, padding, padding, padding);
        tabs.addView(btnLogout);

        tabParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The whole overlay stays hidden while the dialog is up; each way the dialog
                // closes (positive, negative or cancel) makes it visible again.
                rootLayout.setVisibility(View.GONE);
                // The dialog is built on a context from ProxyApplication, not on the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(ProxyApplication.getInstance().getContext());
                builder.setTitle(UserlogoutResponse.decodeString(""));
                builder.setMessage(PayManager.decode(""));
                builder.setPositiveButton(UserlogoutResponse.decodeString(""),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                rootLayout.setVisibility(View.VISIBLE);
                            }
                        });
                builder.setNegativeButton(PayManager.decode(""),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                rootLayout.setVisibility(View.VISIBLE);
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                });
                AlertDialog dialog = builder.create();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // With left and top gravity, x and y measure from the screen's top-left corner.
                window.setGravity( Gravity.LEFT | Gravity.TOP );
                // TYPE_PHONE puts the dialog in a system-level window, which Android allows only
                // with the overlay permission. The position and size below are raw pixels, not
                // scaled by density.
                lp.type = WindowManager.LayoutParams.TYPE_PHONE;
                lp.x = 100; // 新位置X坐标
                lp.y = 100; // 新位置Y坐标
                lp.width = 300; // 宽度
                lp.height = 300; // 高度
                lp.alpha = 0.7f; // 透明度
                window.setAttributes(lp);
                dialog.show();
            }
        });
    }

    public View createView(Activity activity) {
        this.activity = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        initialized = true;
        // Not attached here; the caller adds the returned view where it wants.
        rootLayout = new RelativeLayout(this.activity);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buildTabs();
        return rootLayout;
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        initialized = true;
        rootLayout = new RelativeLayout(this.activity);

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added on top of the activity's existing content rather than replacing it, so the strip
        // floats over the current screen.
        this.activity.addContentView(rootLayout, rootParams);
        buildTabs();
    }
}
