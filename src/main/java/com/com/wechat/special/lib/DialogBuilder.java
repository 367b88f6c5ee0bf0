/*
 * Collects panel options through chained setters; show then builds a FrameLayout panel with a
 * rounded background, the content view and an optional top-end close icon, and puts it in a
 * title-less Dialog. The Dialog is created in the constructor, so the cancel settings apply at
 * once, while the colour, dim, close, tag and content settings are read only when show runs.
 * ExDialogBuilder sets the transparent and full-width flags and overrides applyStyle to change
 * what show's first argument means.
 */
package com.com.wechat.special.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.ResourceIds;

/**
 * Builds a rounded panel around a content view and shows it in a Dialog.
 */
public class DialogBuilder {
    /**
     * Space kept on each side of a window that is not full width. Width is screen width minus
     * twice this, e.g. 1080 px minus 264 px at density 3.0 gives 816 px.
     */
    private static final int SIDE_MARGIN_DP = 44;

    protected final Context context;
    protected final Dialog dialog;
    private final int closeIconRes;
    private View contentView;
    /**
     * Panel fill, unless transparent is set, which overrides it.
     */
    private int bgColor = Color.WHITE;
    protected boolean transparent = false;
    protected boolean fullWidth = false;
    private boolean showClose = false;
    private boolean dimBehind = true;
    private View.OnClickListener closeListener;
    private Object tag;

    protected DialogBuilder(Context context, int closeIconRes) {
        this.context = context;
        // Zero means no icon was given and falls back to the default close drawable.
        this.closeIconRes = closeIconRes != 0 ? closeIconRes : ResourceIds.drawable.b_close;
        this.dialog = new Dialog(context);
        // Window features must be requested before any content is set, so this runs in the
        // constructor.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context, 0);
    }

    public static DialogBuilder create(Context context, int closeIconRes) {
        return new DialogBuilder(context, closeIconRes);
    }

    public static DialogBuilder createWithCloseIcon(Context context, int closeIconRes) {
        return new DialogBuilder(context, closeIconRes);
    }

    /** Back key cancels the dialog. */
    public DialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** A touch outside the panel dismisses the dialog. */
    public DialogBuilder setDismissible(boolean dismissible) {
        dialog.setCanceledOnTouchOutside(dismissible);
        return this;
    }

    /**
     * Same effect as setDismissible.
     */
    public DialogBuilder setCancelOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DialogBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public DialogBuilder setBackgroundColor(int color) {
        return setBgColor(color);
    }

    public DialogBuilder setDimEnabled(boolean dim) {
        this.dimBehind = dim;
        return this;
    }

    public DialogBuilder setDimBehind(boolean dim) {
        return setDimEnabled(dim);
    }

    /** Runs when the close icon is clicked, before the dialog closes. */
    public DialogBuilder setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
        return this;
    }

    /**
     * This and setOnClickListener both set the close-icon listener, not a listener on the panel.
     */
    public DialogBuilder setClickListener(View.OnClickListener listener) {
        return setCloseListener(listener);
    }

    public DialogBuilder setOnClickListener(View.OnClickListener listener) {
        return setCloseListener(listener);
    }

    public DialogBuilder setShowClose(boolean show) {
        this.showClose = show;
        return this;
    }

    public DialogBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DialogBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }

    /**
     * Shows the panel. A positive style is a window animation style; radius and elevation are in dp.
     */
    public void show(int style, double radius, double elevation) {
        FrameLayout panel = new FrameLayout(context);
        // A null tag leaves the panel untagged; otherwise the tag can be read back from the panel
        // view.
        panel.setTag(tag);
        GradientDrawable background = new GradientDrawable();
        background.setColor(transparent ? Color.TRANSPARENT : bgColor);
        // Radius and elevation arrive as double dp and are rounded to whole pixels: radius 8 at
        // density 3.0 gives 24 px.
        background.setCornerRadius(DensityUtil.dpToPx(context, (float) radius));
        panel.setBackground(background);
        // View elevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            panel.setElevation(DensityUtil.dpToPx(context, (float) elevation));
        }
        // With no content view the panel holds at most the close icon.
        if (contentView != null) {
            // The content fills the panel width, and its height follows the content.
            panel.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (showClose) {
            ImageView close = new ImageView(context);
            close.setImageResource(closeIconRes);
            // The caller's listener runs first, then the dialog closes whatever the listener did.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dismiss(1);
                }
            });
            // Added after the content so it draws above it in the top-end corner.
            panel.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the panel's rounded corners show in place of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (dimBehind) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // Full width ignores the side margin; the height always wraps the panel.
            int width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT
                    : context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(context, SIDE_MARGIN_DP * 2);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Runs after setLayout, so an override works on the already sized window.
            applyStyle(window, style);
        }
        dialog.show();
    }

    protected void applyStyle(Window window, int style) {
        // Zero or negative keeps the default window animation.
        if (style > 0) {
            window.setWindowAnimations(style);
        }
    }

    /** Closes the dialog; callers pass 1 for a plain close and 2 after an action, both close it. */
    public void dismiss(int reason) {
        // The isShowing check makes repeated calls harmless, e.g. a close from both the icon and a
        // content button.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
