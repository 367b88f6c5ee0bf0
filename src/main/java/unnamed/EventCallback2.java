package unnamed;

/**
 * 事件回调
 */

public interface EventCallback2 {
    void onEvent();
    void onEvent(String event);
}
