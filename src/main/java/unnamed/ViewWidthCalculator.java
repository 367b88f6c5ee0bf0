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
    private volatile int cachedWidth = 0;

    private int adjustWidth(int width, int padding) {
        return Build.VERSION.SDK_INT >= 21 ? width - padding * 2 : width;
    }

    private int measureWithFrame(Context context, int width, int height) {
        int result = width;
        try {
            Context packageContext = context.createPackageContext("", 3);
            int layoutId = getIdentifier(packageContext, StringUtil2.getStringValue(""), ReflectClass.getClassName((Object) ""));
            if (layoutId != 0) {
                ViewGroup group = inflate(packageContext, layoutId);
                int contentId = getIdentifier(packageContext, StringUtil2.getStringValue(""), "");
                View findViewById;
                if (contentId == 0) {
                    contentId = getIdentifier(packageContext, "", "");
                } else {
                    findViewById = group.findViewById(contentId);
                    if (findViewById != null && (findViewById instanceof ViewGroup)) {
                        ((ViewGroup) findViewById).addView(new View(packageContext));
                    }
                }
                layoutView(group, width, height);
                if (contentId != 0) {
                    findViewById = group.findViewById(contentId);
                    if (findViewById != null) {
                        result = (((width - findViewById.getLeft()) - findViewById.getPaddingLeft()) - findViewById.getPaddingRight());
                    }
                } else {
                    int childCount = group.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        findViewById = group.getChildAt(index);
                        if (FrameLayout.class.isInstance(findViewById) || ReflectClass.getClassName((Object) "").equals(findViewById.getClass().getName()) || StringUtil2.getStringValue("").equals(findViewById.getClass().getName())) {
                            result = (((width - findViewById.getLeft()) - findViewById.getPaddingLeft()) - findViewById.getPaddingRight());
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
        return context.getResources().getIdentifier(name, type, "");
    }

    private ViewGroup inflate(Context context, int layoutId) {
        try {
            return (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        } catch (Throwable e) {
            return new FrameLayout(context);
        }
    }

    private void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE));
        view.layout(0, 0, width, height);
    }

    private int measureWithLinearLayout(Context context, int width, int height) {
        int result = width;
        try {
            Context packageContext = context.createPackageContext("", 3);
            int layoutId = getIdentifier(packageContext, ReflectClass.getClassName((Object) ""), StringUtil2.getStringValue(""));
            if (layoutId != 0) {
                ViewGroup group = inflate(packageContext, layoutId);
                layoutView(group, width, height);
                int contentId = getIdentifier(packageContext, ReflectClass.getClassName((Object) ""), "");
                if (contentId != 0) {
                    View findViewById = group.findViewById(contentId);
                    result = (((width - findViewById.getLeft()) - findViewById.getPaddingLeft()) - findViewById.getPaddingRight());
                } else {
                    int childCount = group.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View childAt = group.getChildAt(index);
                        if (LinearLayout.class.isInstance(childAt)) {
                            result = (((width - childAt.getLeft()) - childAt.getPaddingLeft()) - childAt.getPaddingRight());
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
        int tempWidth = adjustWidth(listWidth, padding);
        int measuredWidth = tempWidth;
        int tempHeight = listHeight;
        if (AndroidVersions.usesLinearLayoutMeasure()) {
            measuredWidth = measureWithLinearLayout(context, listWidth, listHeight);
        } else if (AndroidVersions.usesDpPadding()) {
            int margin = Build.VERSION.SDK_INT >= 21 ? Math.round(TypedValue.applyDimension(1, 10.0f, context.getResources().getDisplayMetrics())) : Math.round(TypedValue.applyDimension(1, 25.0f, context.getResources().getDisplayMetrics()));
            measuredWidth = measureWithFrame(context, listWidth - (margin * 2), tempHeight);
        }
        this.cachedWidth = measuredWidth;
        return measuredWidth;
    }
}
