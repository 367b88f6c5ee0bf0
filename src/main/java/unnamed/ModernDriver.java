/*
 * Adds pinch zoom to the multi-pointer drag and fling handling: every event goes first to a
 * ScaleGestureDetector, whose onScale passes the scale factor and focus point to the listener, and
 * then to the inherited drag and fling logic.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch scaling through ScaleGestureDetector.
 */
public class ModernDriver extends MultiPointerTouchHandler {
    private final ScaleGestureDetector detector;

    public ModernDriver(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float scaleFactor = d.getScaleFactor();
                // A NaN or infinite factor is dropped rather than reported.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                listener.onScale(scaleFactor, d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
