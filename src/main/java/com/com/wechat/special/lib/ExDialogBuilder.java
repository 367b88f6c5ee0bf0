package com.com.wechat.special.lib;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * DialogBuilder that can also show a transparent or full-width panel at a given gravity.
 */
public class ExDialogBuilder extends DialogBuilder {

    protected ExDialogBuilder(Context context, int closeIconRes) {
        super(context, closeIconRes);
    }

    public static ExDialogBuilder createBuilder(Context context, int closeIconRes) {
        return new ExDialogBuilder(context, closeIconRes);
    }

    public ExDialogBuilder setTransparent(boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    public ExDialogBuilder setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    @Override
    public ExDialogBuilder setShowClose(boolean show) {
        super.setShowClose(show);
        return this;
    }

    @Override
    public ExDialogBuilder setBgColor(int color) {
        super.setBgColor(color);
        return this;
    }

    @Override
    public ExDialogBuilder setContentView(View view) {
        super.setContentView(view);
        return this;
    }

    /** Here the first argument of show is a gravity: a positive one places the window. */
    @Override
    protected void applyStyle(Window window, int gravity) {
        if (gravity > 0) {
            window.setGravity(gravity);
        }
    }
}
