/*
 * Builds GradientDrawable backgrounds from three fixed colours through one shape helper, varying
 * the fill, an optional 1 dp stroke and the corner radius (4, 8, 12 or 20 dp). Each call returns a
 * new drawable, so a caller can change one without affecting others. Sizes use the system display
 * density.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded backgrounds for the dialogs' panels and buttons.
 */
public class ShapeDrawables {
    private static final int ACCENT = Color.rgb(0x3F, 0x7F, 0xFF);
    private static final int LIGHT_GREY = Color.rgb(0xEE, 0xEE, 0xEE);
    private static final int GREY = Color.rgb(0xBD, 0xBD, 0xBD);

    /**
     * A strokeDp of 0 or less draws no border. The stroke width is rounded to whole pixels while
     * the radius keeps its fraction: at density 2.75, 1 dp gives a 3 px stroke and 20 dp a 55.0 px
     * radius.
     */
    private static GradientDrawable shape(int fill, int stroke, float strokeDp, float radiusDp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        if (strokeDp > 0) {
            drawable.setStroke((int) (strokeDp * density + 0.5f), stroke);
        }
        drawable.setCornerRadius(radiusDp * density);
        return drawable;
    }

    public static GradientDrawable createFilledDrawable(Context context) {
        // Accent fill, no border and 20 dp corners, the same look as the button and download
        // button backgrounds.
        return shape(ACCENT, 0, 0, 20);
    }

    public static GradientDrawable createFilledStrokedDrawable(Context context) {
        // Light grey fill framed by a 1 dp grey line.
        return shape(LIGHT_GREY, GREY, 1, 20);
    }

    public static GradientDrawable createFilledOutlinedDrawable(Context context) {
        return shape(Color.WHITE, ACCENT, 1, 20);
    }

    public static GradientDrawable createLargeRoundedDrawable(Context context) {
        return shape(Color.WHITE, 0, 0, 12);
    }

    public static GradientDrawable createBorderedDrawable() {
        return shape(Color.WHITE, GREY, 1, 4);
    }

    public static GradientDrawable createSmallRoundedDrawable() {
        return shape(Color.WHITE, 0, 0, 4);
    }

    public static GradientDrawable createSmallFilledDrawable(Context context) {
        return shape(LIGHT_GREY, 0, 0, 4);
    }

    public static GradientDrawable createLayoutBackground(Context context) {
        return shape(Color.WHITE, 0, 0, 8);
    }

    public static GradientDrawable createButtonBackground(Context context) {
        return shape(ACCENT, 0, 0, 20);
    }

    public static GradientDrawable createDownloadButtonBackground() {
        return shape(ACCENT, 0, 0, 20);
    }
}
