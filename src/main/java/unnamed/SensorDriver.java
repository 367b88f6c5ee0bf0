package unnamed;

import android.view.MotionEvent;

/**
 * Turns touch events into drag, fling and scale calls on its listener.
 */
public interface SensorDriver {
    boolean onTouchEvent(MotionEvent ev);

    void setListener(DeviceListener listener);
}
