/*
 * Stand-in for the page indicator view of the FlycoPageIndicator library (no registry serves it):
 * a row of dots, one per page of the ViewPager it is given, the current page's dot filled.
 */
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per page of the given ViewPager's adapter: fixed 6dp dots with 8dp gaps, the
 * selected page's dot white and the rest gray. Styling from the XML attributes is ignored.
 */
public class FlycoPageIndicaor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dot;
    private final int gap;
    private ViewPager viewPager;
    private int current;

    public FlycoPageIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dot = (int) (6 * density + 0.5f);
        gap = (int) (8 * density + 0.5f);
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        current = vp.getCurrentItem();
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        int width = n == 0 ? 0 : n * dot + (n - 1) * gap;
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), dot + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = dot / 2f;
        for (int i = 0; i < count(); i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(getPaddingLeft() + i * (dot + gap) + r, getPaddingTop() + r, r, paint);
        }
    }
}
