/*
 * Turns raw MotionEvents into drag and fling calls on a DeviceListener: DOWN records the start
 * point and opens a VelocityTracker, MOVE reports deltas once the finger has passed the touch
 * slop, and UP measures velocity for a possible fling before the tracker is recycled. getActiveX
 * and getActiveY are the hooks a subclass overrides to follow a chosen pointer. setListener has to
 * come before the first MOVE past the slop and before a fast release, since the listener is called
 * without a null check.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single-pointer driver: drag once the touch slop is passed, fling on release.
 */
public class LegacyDriver implements SensorDriver {
    protected DeviceListener listener;
    /**
     * Position of the last reported drag step; deltas are measured from it, so each onDrag carries
     * only the movement since the previous one.
     */
    protected float lastX;
    protected float lastY;
    private final float touchSlop;
    private final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;

    public LegacyDriver(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setListener(DeviceListener listener) {
        this.listener = listener;
    }

    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    // The slop test uses the straight-line distance: with a slop of 8, a move of
                    // (6, 6) gives about 8.49 and starts dragging, and that first onDrag carries
                    // the whole distance from the DOWN point.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastX = getActiveX(ev);
                    lastY = getActiveY(ev);
                    velocityTracker.addMovement(ev);
                    // A unit of 1000 gives pixels per second, the same unit as the scaled minimum
                    // fling velocity it is compared with.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                        listener.onFling(lastX, lastY, vx, vy);
                    }
                }
                // fall through: release the tracker
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }
}
