/*
 * Computes a content width and caches it. Depending on AndroidVersions checks, it either lays out
 * a layout from another package's resources at the given size and subtracts the left edge and
 * horizontal padding of the view it finds, or it takes the list width minus twice the padding. The
 * first positive result is cached and is returned on every later call, whatever the arguments.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ViewWidthCalculator {
    private static final String TAG = "";
    /**
     * Zero means not yet computed. Once positive, this value is returned for any later arguments.
     */
    private volatile int cachedWidth = 0;

    private int adjustWidth(int width, int padding) {
        // On API 21 and later, padding is removed from both sides: width 1080 with padding 16
        // gives 1048. Earlier versions keep the width unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? width - padding * 2 : width;
    }

    private int measureWithFrame(Context context, int width, int height) {
        // Starts as the input width, which is returned whenever lookup, inflation or layout fails,
        // because every exception is swallowed.
        int result = width;
        try {
            // The flags let this context load the other package's resources and view classes.
            Context packageContext = context.createPackageContext("", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            int layoutId = getIdentifier(packageContext, StringUtil2.getStringValue(""), ReflectClass.getClassName((Object) ""));
            if (layoutId != 0) {
                ViewGroup group = inflate(packageContext, layoutId);
                int contentId = getIdentifier(packageContext, StringUtil2.getStringValue(""), "");
                View view;
                // If the content id is missing, a second lookup is tried, and the id it gives is
                // later measured without adding a child. If the content id is found, an empty View
                // is added to that container before layout.
                if (contentId == 0) {
                    contentId = getIdentifier(packageContext, "", "");
                } else {
                    view = group.findViewById(contentId);
                    if (view != null && (view instanceof ViewGroup)) {
                        ((ViewGroup) view).addView(new View(packageContext));
                    }
                }
                // Layout has to happen first, because getLeft reads a position that layout sets.
                layoutView(group, width, height);
                if (contentId != 0) {
                    view = group.findViewById(contentId);
                    if (view != null) {
                        // For example, width 1000, left 40 and padding 16 on each side give 1000 -
                        // 40 - 16 - 16 = 928.
                        result = (((width - view.getLeft()) - view.getPaddingLeft()) - view.getPaddingRight());
                    }
                } else {
                    int childCount = group.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        view = group.getChildAt(index);
                        // Falls back to the first child that is a FrameLayout or whose class name
                        // matches one of two looked-up names.
                        if (FrameLayout.class.isInstance(view) || ReflectClass.getClassName((Object) "").equals(view.getClass().getName()) || StringUtil2.getStringValue("").equals(view.getClass().getName())) {
                            result = (((width - view.getLeft()) - view.getPaddingLeft()) - view.getPaddingRight());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    private int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches, and the callers treat 0 as not found.
        return context.getResources().getIdentifier(name, type, "");
    }

    private ViewGroup inflate(Context context, int layoutId) {
        try {
            return (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        } catch (Throwable e) {
            // If inflation fails or the root is not a ViewGroup, the cast throws and an empty
            // FrameLayout is returned. Measuring then finds nothing and keeps the input width.
            return new FrameLayout(context);
        }
    }

    private void layoutView(View view, int width, int height) {
        // The first layout sets the root bounds, measure sizes the children within AT_MOST limits,
        // and the second layout positions them using those sizes.
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, height);
    }

    private int measureWithLinearLayout(Context context, int width, int height) {
        int result = width;
        try {
            Context packageContext = context.createPackageContext("", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            int layoutId = getIdentifier(packageContext, ReflectClass.getClassName((Object) ""), StringUtil2.getStringValue(""));
            if (layoutId != 0) {
                ViewGroup group = inflate(packageContext, layoutId);
                layoutView(group, width, height);
                int contentId = getIdentifier(packageContext, ReflectClass.getClassName((Object) ""), "");
                if (contentId != 0) {
                    View view = group.findViewById(contentId);
                    // A null view here throws an exception that the catch absorbs, so the input
                    // width is returned.
                    result = (((width - view.getLeft()) - view.getPaddingLeft()) - view.getPaddingRight());
                } else {
                    int childCount = group.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View child = group.getChildAt(index);
                        // Measures against the first LinearLayout child found.
                        if (LinearLayout.class.isInstance(child)) {
                            result = (((width - child.getLeft()) - child.getPaddingLeft()) - child.getPaddingRight());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public int calculateWidth(Context context, int listWidth, int listHeight, int padding) {
        if (this.cachedWidth > 0) {
            return this.cachedWidth;
        }
        // This default is used when neither version check applies.
        int measuredWidth = adjustWidth(listWidth, padding);
        if (AndroidVersions.usesLinearLayoutMeasure()) {
            measuredWidth = measureWithLinearLayout(context, listWidth, listHeight);
        } else if (AndroidVersions.usesDpPadding()) {
            // The side margin is 10dp on API 21 and later and 25dp before that. At density 3.0,
            // 10dp rounds to 30px, so a 1080px list is measured at 1020.
            int margin = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, context.getResources().getDisplayMetrics())) : Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, context.getResources().getDisplayMetrics()));
            measuredWidth = measureWithFrame(context, listWidth - (margin * 2), listHeight);
        }
        // The measure methods return the input width on failure, so a failed measurement is cached
        // too, as long as it is positive.
        this.cachedWidth = measuredWidth;
        return measuredWidth;
    }
}
