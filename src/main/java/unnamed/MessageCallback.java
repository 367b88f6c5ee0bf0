/*
 * Callback extending BaseCallback that receives a single message string.
 */
package unnamed;

public interface MessageCallback extends BaseCallback {

    void onMessage(String message);
}
