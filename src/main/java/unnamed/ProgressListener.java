/*
 * Callback that reports a progress value and then a finish signal.
 */
package unnamed;

public interface ProgressListener extends BaseCallback {
    void onFinish();

    void onProgress(int progress);
}
