/*
 * Callback that receives a string on success, or a code and message on failure.
 */
package unnamed;

public interface StringCallback {
    void onSuccess(String s);

    void onFailure(int code, String error);
}
