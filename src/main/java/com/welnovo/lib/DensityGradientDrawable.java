/*
 * A GradientDrawable that takes its sizes in density-independent units. Each corner radius and
 * stroke width is multiplied by the screen density, which is read once from the given activity, so
 * callers pass dp values. The shape is fixed to a rectangle on construction.
 */
package com.welnovo.lib;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

public class DensityGradientDrawable extends GradientDrawable {

    private float density;
    private DisplayMetrics metrics = new DisplayMetrics();

    public DensityGradientDrawable(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.density = metrics.density;
        setShape(GradientDrawable.RECTANGLE);
    }

    @Override
    public void setCornerRadii(float[] radii) {
        // Four radii are read in the order top-left, top-right, bottom-right, bottom-left, and
        // each becomes an x,y pair. Fewer than four leaves the radii as they were, and entries
        // past four are ignored. At density 2, {4, 0, 0, 4} becomes {8, 8, 0, 0, 0, 0, 8, 8}.
        int size = radii.length;
        if (size < 4) {
            return;
        }
        float[] scaledRadii = new float[8];
        int scaledRadiiRange = Math.min(size << 1, scaledRadii.length);
        for (int i = 0; i < scaledRadiiRange; i++) {
            scaledRadii[i] = radii[i >> 1] * density;
        }
        super.setCornerRadii(scaledRadii);
    }

    @Override
    public void setCornerRadius(float radius) {
        super.setCornerRadius(radius * density);
    }

    @Override
    public void setStroke(int width, int color) {
        // The cast truncates, so width 1 at density 1.5 gives 1 pixel.
        super.setStroke((int) (width * density), color);
    }

}
