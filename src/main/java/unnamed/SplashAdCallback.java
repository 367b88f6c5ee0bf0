package unnamed;

/**
 * What a splash ad reports to the screen that shows it: notifyAdEnded() when the ad has ended
 * (dismissed, skipped or failed), onAdLoaded() when it has loaded, onAdClicked() when it was clicked.
 */
public abstract class SplashAdCallback {

    // The ad loaders report the end through notifyAdEnded(); the screen handles it in onFinished().
    public void notifyAdEnded() {
        onFinished();
    }

    public abstract void onFinished();

    public abstract void onAdLoaded();

    public abstract void onAdClicked();
}
