package unnamed;

/**
 * What a splash ad reports to the screen that shows it: start() when the ad has ended (dismissed,
 * skipped or failed), stop() when it has loaded, release() when it was clicked.
 */
public abstract class LifecycleController {

    // The ad loaders report the end through start(); the screen handles it in onFinished().
    public void start() {
        onFinished();
    }

    public abstract void onFinished();

    public abstract void stop();

    public abstract void release();
}
