/*
 * Runs the app's startup screen: it shows a privacy dialog until the user accepts, then
 * initialises the ad SDKs, fetches an OAID when needed, and starts a DataSyncThread. On a first
 * run it hands off to an upgrade check or DoubleOpenActivity. Otherwise it builds the guide pager
 * or a single page, and then races a splash ad against a 3500 ms fallback timer. The flags
 * canEnter, dataReady, adFinished, adClicked and returnedFromAd are shared by the sync handler, ad
 * callbacks, timer and lifecycle methods, and only tryEnterMain turns them into entering
 * MainActivity.
 */
package com.welnovo.solrolor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beauty.common.BeautyPreferences;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.com.wechat.special.lib.AgreementActivity;
import com.com.wechat.special.lib.ScreenUtils;
import com.hello.wxspmy.R;
import com.welnovia.lib.utils.LogUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.wechat.special.app.GuidePagerAdapter;
import com.solrolor.lib.DataSyncThread;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.DoubleOpenActivity;
import com.solrolor.lib.ad.csj.CsjAdManager;
import com.solrolor.lib.ad.csj.CsjSplashAd;
import com.solrolor.lib.selectapp.AppSelector;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidVersions;
import unnamed.AppFlags;
import unnamed.DelayHandler;
import unnamed.IntCallback;
import unnamed.SplashAdCallback;
import unnamed.OaidFetcher;
import unnamed.PermissionHelper;
import unnamed.PermissionRequester;
import unnamed.PreferenceWriter;
import unnamed.PrivacyDialog;
import unnamed.ProxyApplication;
import unnamed.SplashAdConfig;
import unnamed.SplashAdLoader;
import unnamed.SplashAdManager;
import unnamed.ThrowingConsumer;

/**
 * 欢迎页activity
 *
 */
public class WelcomeActivity extends Activity implements View.OnClickListener, OaidFetcher.OaidListener, DelayHandler.MessageListener {

    //欢迎页引导页布局
    private static final int[] GUIDE_LAYOUTS = {
            R.layout.as, R.layout.at, R.layout.au,
    };
    /**
     * Index of the page last selected in the ViewPager, kept by PageChangeListener so the fling
     * listener can tell when the last guide page is showing.
     */
    private int pageState = 0;
    private DataSyncThread startupTask = null;
    private boolean stateFlag = false;
    private long startTime = 0L;
    private boolean firstRun = false;
    /**
     * Fallback delay for MSG_ENTER: if no splash ad has loaded or finished by then,
     * onDelayedMessage lets entry proceed.
     */
    private static final int SPLASH_DELAY_MS = 3500;
    private static final int MSG_ENTER = 1;
    /**
     * Delivers MSG_ENTER back to onDelayedMessage; the ad callbacks clear its queue once an ad
     * loads.
     */
    private final DelayHandler delayHandler = new DelayHandler(this);
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    private List<View> pageViews;
    private TextView enterButton;
    private TextView userAgreement, privacy;
    PermissionHelper permissionHelper;
    private GestureDetector gestureDetector;
    private int flingDistance;
    LinearLayout indicatorLayout;
    private ImageView[] indicatorDots;
    private int currentPage;
    private TTAdNative ttAdNative;
    private android.widget.FrameLayout adContainer;
    private android.widget.TextView adSkipText;
    private android.widget.ImageView splashImage;
    private android.widget.RelativeLayout loadingPanel;
    private android.widget.RelativeLayout enterPanel;
    /**
     * Set in onPause and onStop; onResume needs it together with returnedFromAd before it re-tries
     * entry.
     */
    private boolean wasPaused;
    /**
     * True once an ad has loaded or finished, or when no ad is used; it stops the fallback timer
     * from setting canEnter.
     */
    private boolean adFinished;
    /**
     * Set when the user taps the splash ad, so the next pause marks returnedFromAd.
     */
    private boolean adClicked;
    /**
     * While true, tryEnterMain refuses to leave, so the screen waits for the user to come back
     * from the ad's target.
     */
    private boolean returnedFromAd;
    /**
     * Set only when DataSyncThread reports MSG_END; entry is impossible before that.
     */
    private boolean dataReady = false;
    /**
     * Permission to leave the splash, granted by an ad finishing, the fallback timer, a return
     * from a clicked ad, or ads being disabled.
     */
    private boolean canEnter = false;
    /**
     * Starts false; when true, initAdNative shows the ad immediately and MSG_END skips showing it
     * again.
     */
    private boolean adRequested = false;

    private void selectPage(int index) {
        if (index >= 0 && index < GUIDE_LAYOUTS.length) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * The granted value is ignored, so SDK setup continues whether or not the optional permissions
     * were given.
     */
    private void onPermissionResult(Boolean granted) {
        initSdks();
    }

    private void updateEnterButton(boolean ready) {
        // Switches between the "ready" background and label and the "loading" ones; any exception
        // is swallowed, for example when enterButton was never bound because only the single page
        // was built.
        try {
            if (ready) {
                enterButton.setBackgroundResource(R.mipmap.e);
                enterButton.setText("\u70b9\u51fb\u8fdb\u5165");
            } else {
                enterButton.setBackgroundResource(R.mipmap.f);
                enterButton.setText("\u52a0\u8f7d\u4e2d,\u8bf7\u8010\u5fc3\u7b49\u5f85");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Enables the dot for the new page and disables the old one, then hides the whole indicator
     * row on the last guide page. With three layouts, selecting page 2 hides the dots and going
     * back to 1 shows them again.
     */
    private void onPageChanged(int page) {
        if (page >= 0 && page <= GUIDE_LAYOUTS.length && currentPage != page) {
            indicatorDots[page].setEnabled(true);
            indicatorDots[currentPage].setEnabled(false);
            currentPage = page;
            if (page == GUIDE_LAYOUTS.length - 1) {
                indicatorLayout.setVisibility(View.GONE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openAgreement(boolean isUserAgreement) {
        Intent intent = new Intent(this, AgreementActivity.class);
        // The boolean extra tells AgreementActivity which document to show: true for the user
        // agreement, false for the privacy policy.
        intent.putExtra("isxieyi", isUserAgreement);
        startActivity(intent);
    }

    /**
     * Inflates every guide layout and wires the enter, user agreement and privacy controls found
     * on the last one. The string tags set here are what onClick switches on. The fling detector
     * and dots are created only in this mode.
     */
    private void initPager() {
        gestureDetector = new GestureDetector(new FlingGestureListener());
        // 20 dp converted to pixels for this screen's density, the minimum horizontal travel the
        // fling listener accepts.
        flingDistance = ScreenUtils.dp2px(this, 20.0F);
        pageViews = new ArrayList<>();
        int i = 0;
        while (i < GUIDE_LAYOUTS.length) {
            View view = LayoutInflater.from(this).inflate(
                    GUIDE_LAYOUTS[i], null);
            if (i == GUIDE_LAYOUTS.length - 1) {
                enterButton = view.findViewById(R.id.cz);
                enterButton.setTag("enter");
                enterButton.setOnClickListener(this);
                userAgreement = view.findViewById(R.id.nu);
                userAgreement.setTag("user");
                userAgreement.setOnClickListener(this);
                privacy = view.findViewById(R.id.oh);
                privacy.setTag("yinsi");
                privacy.setOnClickListener(this);
            }
            pageViews.add(view);
            i++;
        }
        viewPager = findViewById(R.id.o_);
        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        indicatorLayout = findViewById(R.id.h2);
        initIndicators();
    }

    private void initSinglePage() {
        indicatorLayout = findViewById(R.id.h2);
        indicatorLayout.setVisibility(View.GONE);
        flingDistance = ScreenUtils.dp2px(this, 20.0F);
        pageViews = new ArrayList<>();
        int i = 0;
        // Inflates GUIDE_LAYOUTS.length - 2 pages, which is only the first layout for three
        // layouts. No gesture detector or dots are created here, so dispatchTouchEvent skips the
        // fling check.
        while (i < GUIDE_LAYOUTS.length - 2) {
            View view = LayoutInflater.from(this).inflate(
                    GUIDE_LAYOUTS[i], null);
            pageViews.add(view);
            i++;
        }
        viewPager = findViewById(R.id.o_);
        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    @SuppressLint("CheckResult")
    private void requestPrivacyPermissions() {
        // Requests the optional permissions and runs onPermissionResult with the outcome, which
        // goes on to initSdks.
        permissionHelper = new PermissionHelper(this);
        ThrowingConsumer<Boolean> granted = (v) -> onPermissionResult(v);
        permissionHelper.request(PermissionRequester.optionalPermissions).subscribe(granted);
    }

    /**
     * Expects the indicator layout to hold at least GUIDE_LAYOUTS.length ImageView children in
     * page order. Each dot is tagged with its Integer index so onClick can tell a dot from the
     * tagged text views, and only the current page's dot starts enabled.
     */
    private void initIndicators() {
        LinearLayout indicatorLayout = findViewById(R.id.h2);
        indicatorDots = new ImageView[GUIDE_LAYOUTS.length];
        int i = 0;
        while (i < GUIDE_LAYOUTS.length) {
            indicatorDots[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicatorDots[i].setEnabled(false);
            indicatorDots[i].setOnClickListener(this);
            indicatorDots[i].setTag(Integer.valueOf(i));
            i++;
        }
        currentPage = 0;
        indicatorDots[currentPage].setEnabled(true);
    }

    /**
     * Entry requires the ad or fallback gate, loaded data and no pending return from a clicked ad,
     * and it is called again by every event that changes one of them. In single-page mode it goes
     * straight to MainActivity; otherwise it swaps the loading panel for the enter panel and waits
     * for the user's tap.
     */
    private void tryEnterMain() {
        if (!canEnter) return;
        if (!dataReady) return;
        if (returnedFromAd) return;
        if (firstRun || AppFlags.singlePageMode) {
            enterMain();
        } else {
            loadingPanel.setVisibility(View.GONE);
            enterPanel.setVisibility(View.VISIBLE);
            updateEnterButton(true);
        }
    }

    private void enterMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void enterDoubleOpen() {
        startActivity(new Intent(this, DoubleOpenActivity.class));
        this.finish();
    }

    /**
     * chooseAdType picks the network: 0 shows the CSJ splash, 2 the GDT splash, and both store the
     * current time under "ad_" plus the slot type. Any other value means no ad, so the gates are
     * opened and entry is tried at once.
     */
    private void showSplashAd() {
        this.splashImage.setVisibility(View.VISIBLE);
        SplashAdManager adManager = new SplashAdManager(this, SplashAdConfig.defaultAdType);
        AppFlags.splashAdType = adManager.chooseAdType();
        if (AppFlags.splashAdType == 0) {
            PreferenceWriter.putLong(this, "ad_intervaltime", "ad_" + SplashAdConfig.adSlotType, System.currentTimeMillis());
            showCsjSplashAd();
            return;
        }
        if (AppFlags.splashAdType == 2) {
            PreferenceWriter.putLong(this, "ad_intervaltime", "ad_" + SplashAdConfig.adSlotType, System.currentTimeMillis());
            showGdtSplashAd();
            return;
        }
        adFinished = true;
        canEnter = true;
        tryEnterMain();
    }

    private void showCsjSplashAd() {
        adSkipText.setVisibility(View.GONE);
        CsjSplashAd ad = new CsjSplashAd(this, SplashAdConfig.splashAdId0, true);
        // onFinished opens the entry gate, while onAdLoaded only marks the ad as handled and
        // cancels the fallback, so entry then waits for the ad to finish.
        ad.show(this, adContainer, new SplashAdCallback() {
            @Override
            public void onFinished() {
                adFinished = true;
                canEnter = true;
                tryEnterMain();
            }

            @Override
            public void onAdLoaded() {
                adFinished = true;
                // Clears every pending message on the delay handler, so the 3500 ms fallback
                // cannot fire once the ad has loaded.
                delayHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdClicked() {
                adClicked = true;
            }
        });
    }

    private void showGdtSplashAd() {
        SplashAdLoader loader = new SplashAdLoader(this, adContainer, SplashAdConfig.splashAdId2);
        loader.load(new SplashAdCallback() {
            @Override
            public void onFinished() {
                adFinished = true;
                canEnter = true;
                tryEnterMain();
            }

            @Override
            public void onAdLoaded() {
                adFinished = true;
                delayHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdClicked() {
                adClicked = true;
            }
        });
    }

    /**
     * Queues the 3500 ms MSG_ENTER fallback before any ad is requested, so a slow or failed ad
     * cannot leave the screen stuck.
     */
    private void initAdNative() {
        ttAdNative = CsjAdManager.getInstance().createAdNative(this);
        delayHandler.sendEmptyMessageDelayed(MSG_ENTER, SPLASH_DELAY_MS);
        if (adRequested) {
            this.showSplashAd();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the fling listener accepts the gesture, the event is turned into ACTION_CANCEL
        // before normal dispatch, so the views below see that touch sequence as cancelled.
        if (this.gestureDetector != null && this.gestureDetector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Text views carry String tags and indicator dots carry Integer tags; a dot's tag fails
        // each equals check and reaches the cast below. Tapping the dot tagged 2 selects page 2
        // and updates the dots.
        if (v.getTag().equals("enter")) {
            enterMain();
            return;
        }
        if (v.getTag().equals("user")) {
            openAgreement(true);
            return;
        }
        if (v.getTag().equals("yinsi")) {
            openAgreement(false);
            return;
        }
        int page = (Integer) v.getTag();
        selectPage(page);
        onPageChanged(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.hello.wxspmy.R.layout.ae);

        adContainer = findViewById(R.id.km);
        splashImage = findViewById(R.id.g4);
        splashImage.setVisibility(View.GONE);
        adSkipText = findViewById(R.id.kf);
        loadingPanel = findViewById(R.id.h4);
        enterPanel = findViewById(R.id.h9);

        // Until the privacy choice has been accepted and stored, nothing else starts. Result 2
        // stores it, asks for permissions, which lead to initSdks, and starts analytics and crash
        // reporting. Result 1 closes the activity, and any other result does nothing.
        if (!BeautyPreferences.isPrivacyAccepted(this)) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this, this);
            privacyDialog.setCallback(new IntCallback() {
                @Override
                public void onResult(int result) {
                    // 2: accepted, 1: rejected
                    if (result == 2) {
                        BeautyPreferences.setPrivacyAccepted(WelcomeActivity.this);
                        requestPrivacyPermissions();
                        UMConfigure.init(WelcomeActivity.this.getApplication(), "", "",
                                UMConfigure.DEVICE_TYPE_PHONE, null);
                        Bugly.init(WelcomeActivity.this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                    } else if (result == 1) {
                        finish();
                    }
                }
            });
            privacyDialog.show(-13);
        } else {
            initSdks();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        this.wasPaused = true;
        // A pause after an ad click means the ad opened something else; returnedFromAd holds entry
        // back until onResume.
        if (this.adClicked) {
            this.returnedFromAd = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Coming back after a clicked ad opens the gate and clears the hold, so the app moves on
        // instead of replaying the ad.
        if (this.wasPaused && this.returnedFromAd) {
            this.canEnter = true;
            this.returnedFromAd = false;
            this.tryEnterMain();
        }
        super.onResume();
        MobclickAgent.onEvent(this, "open_app");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.wasPaused = true;
        if (this.adClicked) {
            this.returnedFromAd = true;
        }
    }

    /**
     * Ad SDKs are initialised before anything else. On Android Q or later with no OAID in memory
     * or stored, the flow continues only after onOaidResult. Otherwise startMainFlow runs
     * directly.
     */
    public void initSdks() {
        SplashAdConfig.init(this);
        CsjAdManager.init(this);
        GDTAdSdk.init(this, SplashAdConfig.appId2);
        if (AndroidVersions.isAndroidQOrLater() &&
                (DeviceInfo.oaid == null || DeviceInfo.oaid.isEmpty()) &&
                BeautyPreferences.getString(this, "oaid", "").toString().isEmpty()) {
            OaidFetcher fetcher = new OaidFetcher(this);
            fetcher.fetch(this);
        } else {
            startMainFlow();
        }
    }

    @Override
    public void onDelayedMessage(Message msg) {
        // Fallback path: it only opens the gate if no ad has loaded or finished. If data is still
        // syncing, tryEnterMain returns and MSG_END retries later.
        if (msg.what == MSG_ENTER) {
            if (!adFinished) {
                canEnter = true;
                tryEnterMain();
            }
        }
    }

    @Override
    public void onOaidResult(@NonNull String oaid) {
        // An empty OAID is not stored, but startup still continues.
        if (!oaid.isEmpty()) {
            BeautyPreferences.putString(this, "oaid", oaid);
            DeviceInfo.oaid = oaid;
        }
        // startMainFlow touches views, so it is posted to mainHandler, which was created with the
        // activity on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startMainFlow();
            }
        });
    }

    final Handler mainHandler = new Handler();

    /**
     * First run counts only when the selected package is the host package; otherwise firstRun is
     * forced false. A first run syncs data without a callback handler, and then either triggers
     * the upgrade check for upgrade type 2 and stays here, or opens DoubleOpenActivity. Other runs
     * sync with startupHandler, build the guide UI and arm the ad fallback.
     */
    @SuppressLint("NewApi")
    public void startMainFlow() {
        DeviceInfo.init(ProxyApplication.getInstance().getContext());
        this.startTime = System.currentTimeMillis();
        this.firstRun = BeautyPreferences.isFirstRun(this);
        if (!AppSelector.getSelectedPackage(this).equals(DoubleOpenActivity.hostPackageName)) {
            firstRun = false;
        }
        if (firstRun) {
            startupTask = new DataSyncThread(this, null, true);
            startupTask.start();
            UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
            if (upgradeInfo != null && upgradeInfo.upgradeType == 2) {
                Beta.checkUpgrade();
                LogUtils.log(LogUtils.TAG, "upgradeInfo=" + upgradeInfo.newFeature);
                return;
            } else {
                enterDoubleOpen();
                return;
            }
        } else {
            startupTask = new DataSyncThread(this, startupHandler, true);
            startupTask.prepare();
            startupTask.start();
            if (AppFlags.singlePageMode) {
                initSinglePage();
            } else {
                initPager();
                updateEnterButton(false);
            }
            initAdNative();
            return;
        }
    }

    /**
     * Receives DataSyncThread progress for non-first runs; only MSG_END affects entry.
     */
    private Handler startupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DataSyncThread.MSG_START:
                    break;
                // MSG_END means the startup data is ready. With splash ads enabled, the ad is
                // shown and entry waits for its callbacks; without them, both ad flags are set so
                // the next call can enter.
                case DataSyncThread.MSG_END:
                    dataReady = true;
                    if (!adRequested) {
                        if (AppFlags.useSplashAd) {
                            showSplashAd();
                            return;
                        } else {
                            canEnter = true;
                            adFinished = true;
                        }
                    }
                    tryEnterMain();
                    break;
            }
        }
    };

    int disableSwipe = 0;

    /**
     * Any message posted here opens MainActivity.
     */
    private Handler enterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            enterMain();
            super.handleMessage(msg);
        }
    };

    /**
     * Accepts a fling only on the last guide page, only when horizontal travel exceeds vertical,
     * and only when the start X minus the end X is at least flingDistance, meaning the finger
     * moved left. For example, 500 to 420 px with a 60 px threshold gives 80 and returns true.
     * Every other fling returns false and passes through unchanged.
     */
    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (pageState == GUIDE_LAYOUTS.length - 1 &&
                    Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                if (e1.getX() - e2.getX() <= -flingDistance ||
                        e1.getX() - e2.getX() >= flingDistance) {
                    if (e1.getX() - e2.getX() >= flingDistance) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Dots are updated before pageState changes, and onPageChanged compares against
         * currentPage, not pageState.
         */
        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
            pageState = position;
        }
    }
}
