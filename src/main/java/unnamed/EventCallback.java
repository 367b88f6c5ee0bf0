/*
 * Receives an event, either bare or with a string that goes with it.
 */
package unnamed;

/**
 * 事件回调
 */

public interface EventCallback {
    void onEvent();
    void onEvent(String event);
}
