/*
 * Loads a splash ad and shows it inside the given container, passing the outcome to a
 * SplashAdCallback. load stores the callback, builds a SplashAD with a 5000 ms fetch delay and an
 * empty token, and starts fetchAndShowIn. The SDK listener methods repost their work through a
 * Handler to the thread that constructed this loader, where the matching callback method runs.
 * Both dismissal and no-ad end in notifyAdEnded, while a successful load and a click have their
 * own callback methods.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.solrolor.lib.OrderInfoJsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class SplashAdLoader implements SplashADListener {
    private static final String EMPTY_TOKEN = "";
    private static final int TIMEOUT_MS = 5000;
    private final Activity activity;
    private final ViewGroup container;
    private final String placementId;
    private final Handler handler;
    private long startTime;
    private String posId;
    private SplashAdCallback callback;
    private SplashAD splashAd;

    public SplashAdLoader(Activity activity, ViewGroup container, String placementId) {
        this.activity = activity;
        this.container = container;
        this.placementId = placementId;
        // new Handler() binds to the constructing thread's Looper, so this loader must be built on
        // a thread that has one. Every notification runs on that thread.
        this.handler = new Handler();
    }

    private void notifyLoaded() {
        this.callback.onAdLoaded();
    }

    private void notifyDismissed() {
        this.callback.notifyAdEnded();
    }

    /**
     * A failure reports exactly what a dismissal reports, so the callback cannot tell the two
     * apart.
     */
    private void notifyFailed() {
        this.callback.notifyAdEnded();
    }

    private void notifyClicked() {
        this.callback.onAdClicked();
    }

    @Override
    public void onADClicked() {
        handler.post(() -> SplashAdLoader.this.notifyClicked());
    }

    @Override
    public void onADDismissed() {
        // The container's views are cleared at once, before the dismissal notice, which runs later
        // through the handler.
        container.removeAllViews();
        handler.post(() -> SplashAdLoader.this.notifyDismissed());
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // splashAd is assigned in load before fetchAndShowIn, so it is set by the time a load is
        // reported. The confirm listener is attached only when the global flag is on.
        if (AdConfig.downloadConfirmEnabled) {
            splashAd.setDownloadConfirmListener(AdConfig.downloadConfirmListener);
        }
        handler.post(() -> SplashAdLoader.this.notifyLoaded());
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onNoAD(AdError error) {
        String.format(StringUtil2.decode(""), Integer.valueOf(error.getErrorCode()), error.getErrorMsg());
        handler.post(() -> SplashAdLoader.this.notifyFailed());
    }

    protected SplashAD createSplashAd(Activity activity, String placementId, SplashADListener adListener, Integer fetchDelay, String token) {
        SplashAD splashAd;
        // From load, the token is empty, so this branch is skipped and fetchDelay 5000 reaches the
        // four-argument constructor. A null delay becomes 0 on either path.
        if (!TextUtils.isEmpty(token)) {
            splashAd = new SplashAD(activity, placementId, adListener, fetchDelay == null ? 0 : fetchDelay, null, null, token);
        } else {
            splashAd = fetchDelay != null ? new SplashAD(activity, placementId, adListener, (int) fetchDelay) : new SplashAD(activity, placementId, adListener, 0);
        }
        // Load params are attached to the ad whichever constructor was chosen.
        splashAd.setLoadAdParams(buildLoadParams(OrderInfoJsonBuilder.decode("")));
        return splashAd;
    }

    protected LoadAdParams buildLoadParams(String posId) {
        // A single key/value pair is sent as developer extra data on a fresh LoadAdParams.
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put(StringUtil2.decode(""), posId);
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(infoMap);
        return params;
    }

    /**
     * Calling load again replaces both the callback and the SplashAD. startTime records when
     * fetching began.
     */
    public void load(SplashAdCallback callback) {
        this.callback = callback;
        this.startTime = System.currentTimeMillis();

        splashAd = this.createSplashAd(activity, placementId, this, TIMEOUT_MS, EMPTY_TOKEN);
        splashAd.fetchAndShowIn(container);
    }
}
