/*
 * Robolectric tests drive WelcomeActivity, and briefly MainActivity and AgreementActivity, through
 * the privacy dialog, the first run, later starts with each kind of splash ad or none, the guide
 * pages and the hand-off to the main screen. The stub BackendServer is shared by the JVM and reset
 * before each test, and setUp returns the static flags the tests change to their defaults. Most
 * tests build state through laterStart, which waits on the main looper while background work
 * reports back, then use advance to move fake time past ad show times and fallbacks. ready()
 * checks that entry is allowed, and it moves the pager to its last page as a side effect.
 */
package com.welnovo.solrolor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beauty.common.BeautyPreferences;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.com.wechat.special.lib.AgreementActivity;
import com.hello.wxspmy.R;
import com.qq.e.ads.splash.SplashAD;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.DoubleOpenActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.welnovia.lib.utils.LogUtils;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.BackendServer;
import unnamed.AppFlags;
import unnamed.PermissionRequester;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * Text the enter button must show before ready() counts entry as allowed; compared with
     * contentEquals because getText returns a CharSequence.
     */
    private static final String READY = "\u70b9\u51fb\u8fdb\u5165";

    private Context context;
    private BackendServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        server = BackendServer.ensureStarted();
        // Clears the splash ad set by an earlier test, so each test configures its own through
        // laterStart.
        server.reset();
        AppFlags.singlePageMode = false;
        AppFlags.useSplashAd = true;
        DeviceInfo.oaid = "";
        // The stub ad fills by default; only the fallback test turns this off.
        SplashAD.fill = true;
        // No upgrade offer unless a test makes one, as the forced-upgrade test does.
        Beta.offerUpgrade(null);
        // With these granted, the start goes on to SDK init instead of waiting on a permission
        // prompt, as the first test's chain expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionRequester.optionalPermissions);
    }

    // Runs the main looper until the condition holds; background threads (OAID, sync) post to it.
    static void waitFor(BooleanSupplier condition) {
        // A wall-clock bound of 20 s, not looper time, because the awaited work runs on real
        // background threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs only tasks already due and leaves the fake clock where it is, so delayed ad
            // timers do not fire while waiting.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives background threads real time to post their results to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Flushes whatever the step that made the condition true posted in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        // Moves the paused main looper's clock forward and runs each delayed task that falls due,
        // which is how ad show times and the fallback are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // A later start: privacy accepted and the first run over. Returns once the sync has reported
    // and the splash ad has been chosen.
    private ActivityController<WelcomeActivity> laterStart(int isAd, int adType) {
        // isAd and adType choose the ad: (1, 0) leads to splashAdType 0, (1, 2) to 2, and (0, 0)
        // to no ad, which reads as -1.
        server.setSplashAd(context.getPackageName(), isAd, adType);
        BeautyPreferences.setPrivacyAccepted(context);
        // Called only for its effect of ending the first run, as the method comment requires; the
        // result is unused.
        BeautyPreferences.isFirstRun(context);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity a = controller.get();
        // Needs waitFor rather than a plain idle because the sync reply comes from a background
        // thread.
        waitFor(() -> a.findViewById(R.id.g4).getVisibility() == View.VISIBLE);
        return controller;
    }

    // The enter button sits on the last guide page, which the pager builds once it is near it.
    private static TextView enterButton(Activity a) {
        // Lets pending layout work run first, so the pager is ready to move.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) a.findViewById(R.id.o_)).setCurrentItem(2);
        return a.findViewById(R.id.cz);
    }

    private static boolean ready(Activity a) {
        TextView enter = enterButton(a);
        // All three conditions must hold; h4 still VISIBLE is what the clicked-ad test uses to
        // show that entry is held.
        return a.findViewById(R.id.h9).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.h4).getVisibility() == View.GONE
                && READY.contentEquals(enter.getText());
    }

    private static ViewGroup adContainer(Activity a) {
        return a.findViewById(R.id.km);
    }

    private static Intent next(Activity a) {
        // Each call consumes one started intent, so a second call returns the next one, or null
        // when nothing more was started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstStartAcceptSavesPrivacyAndGoesToTheCloneLaunch() {
        // No acceptance is stored yet, so setup shows the privacy dialog.
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.privacy_accept).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(BeautyPreferences.isPrivacyAccepted(context));
        // Permissions granted -> SDK init -> OAID -> first run with the host package selected.
        waitFor(a::isFinishing);
        assertEquals(DoubleOpenActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void firstStartRejectClosesTheApp() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_reject).performClick();
        assertTrue(a.isFinishing());
        assertFalse(BeautyPreferences.isPrivacyAccepted(context));
        // Rejecting only finishes; no activity is started.
        assertNull(next(a));
    }

    @Test
    public void firstRunWithAForcedUpgradeOfferStaysOnTheWelcomeScreen() {
        UpgradeInfo upgrade = new UpgradeInfo();
        // Type 2 is the forced upgrade that the test name refers to.
        upgrade.upgradeType = 2;
        Beta.offerUpgrade(upgrade);
        BeautyPreferences.setPrivacyAccepted(context);
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The log line shows the upgrade offer has been read; only after it do the timers below
        // mean anything.
        waitFor(() -> ShadowLog.getLogsForTag(LogUtils.TAG).stream().anyMatch(l -> l.msg.startsWith("upgradeInfo=")));
        // Five seconds of fake time, so any delayed move on would have fired by now.
        advance(5000);
        assertFalse(a.isFinishing());
        assertNull(next(a));
    }

    @Test
    public void laterStartStoresTheOaidAndShowsTheCsjAdUntilItEnds() {
        RoboCursor oaid = new RoboCursor();
        oaid.setColumnNames(Collections.singletonList("value"));
        oaid.setResults(new Object[][]{{"oaid-42"}});
        // Serves a one-row cursor on the content URI the OAID lookup queries, so the value read
        // back can be checked.
        shadowOf(context.getContentResolver())
                .setCursor(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), oaid);
        WelcomeActivity a = laterStart(1, 0).get();
        assertEquals("oaid-42", BeautyPreferences.getString(context, "oaid", ""));
        assertEquals("oaid-42", DeviceInfo.oaid);
        assertEquals(0, AppFlags.splashAdType);
        assertEquals(1, adContainer(a).getChildCount());
        // kf stays hidden while the ad occupies km.
        assertEquals(View.GONE, a.findViewById(R.id.kf).getVisibility());
        assertFalse(ready(a));
        // After the ad's full show time the ad view is removed and entry opens.
        advance(TTSplashAd.SHOW_MS);
        assertEquals(0, adContainer(a).getChildCount());
        assertTrue(ready(a));
    }

    @Test
    public void laterStartShowsTheGdtAdUntilItIsDismissed() {
        WelcomeActivity a = laterStart(1, 2).get();
        assertEquals(2, AppFlags.splashAdType);
        assertEquals(1, adContainer(a).getChildCount());
        // Showing a type-2 ad stores a positive time under ad_2 in the ad_intervaltime
        // preferences.
        assertTrue(context.getSharedPreferences("ad_intervaltime", 0).getLong("ad_2", 0) > 0);
        advance(SplashAD.SHOW_MS);
        assertEquals(0, adContainer(a).getChildCount());
        assertTrue(ready(a));
    }

    @Test
    public void laterStartWithoutAdIsReadyAtOnce() {
        WelcomeActivity a = laterStart(0, 0).get();
        assertEquals(-1, AppFlags.splashAdType);
        assertEquals(0, adContainer(a).getChildCount());
        assertTrue(ready(a));
    }

    @Test
    public void fallbackReadiesEntryWhenTheAdDoesNotCome() {
        SplashAD.fill = false;
        WelcomeActivity a = laterStart(1, 2).get();
        // With no fill the fallback decides: still held at 3000 ms, ready by 3500 ms, so it fires
        // somewhere in (3000, 3500].
        advance(3000);
        assertFalse(ready(a));
        advance(500);
        assertTrue(ready(a));
    }

    @Test
    public void clickedAdHoldsEntryUntilTheUserComesBack() {
        ActivityController<WelcomeActivity> controller = laterStart(1, 2);
        WelcomeActivity a = controller.get();
        adContainer(a).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and stopping stand in for the user leaving to follow the ad.
        controller.pause().stop();
        advance(SplashAD.SHOW_MS);
        // Even past the show time, entry stays held while the activity is stopped.
        assertEquals(View.VISIBLE, a.findViewById(R.id.h4).getVisibility());
        // Coming back is what releases entry.
        controller.restart().resume();
        assertTrue(ready(a));
    }

    @Test
    public void guidePagesDotsLinksAndEnter() {
        WelcomeActivity a = laterStart(0, 0).get();
        ViewPager pager = a.findViewById(R.id.o_);
        ViewGroup dots = a.findViewById(R.id.h2);
        assertEquals(3, pager.getAdapter().getCount());
        // The enabled dot marks the current page; clicking dot 1 moves the pager and moves the
        // enabled state with it.
        assertTrue(dots.getChildAt(0).isEnabled());
        dots.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // On the last page the dots are hidden.
        assertEquals(View.GONE, dots.getVisibility());

        // On the last page a leftward fling is cancelled before the pager sees it.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 800, 0));
        // x falls from 600 to 400 to 100: a leftward fling past the last page.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 800, 0));
        MotionEvent up = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 800, 0);
        a.dispatchTouchEvent(up);
        // The activity rewrites the up event in place to ACTION_CANCEL.
        assertEquals(MotionEvent.ACTION_CANCEL, up.getAction());

        a.findViewById(R.id.nu).performClick();
        Intent user = next(a);
        // nu opens the user agreement, flagged by the isxieyi extra; oh below opens the privacy
        // policy.
        assertTrue(user.getBooleanExtra("isxieyi", false));
        a.findViewById(R.id.oh).performClick();
        Intent privacy = next(a);
        assertEquals(AgreementActivity.class.getName(), privacy.getComponent().getClassName());
        Activity agreement = Robolectric.buildActivity(AgreementActivity.class, privacy).setup().get();
        assertEquals(context.getString(R.string.privacy_policy),
                ((TextView) agreement.findViewById(R.id.agreement_title)).getText().toString());
        agreement.findViewById(R.id.agreement_back).performClick();
        assertTrue(agreement.isFinishing());

        // The enter button starts MainActivity and finishes the welcome screen.
        a.findViewById(R.id.cz).performClick();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void singlePageModeShowsOnePageAndEntersDirectly() {
        AppFlags.singlePageMode = true;
        WelcomeActivity a = laterStart(0, 0).get();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.o_)).getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.h2).getVisibility());
        // With a single page there is no enter click; the activity goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mainScreenStartsTheCloneLaunchAndStopsAtTheSettingsColour() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.main_clone).performClick();
        assertEquals(DoubleOpenActivity.class.getName(), next(a).getComponent().getClassName());
        // SettingDialog's constructor parses its hidden (empty) colour: opening the settings stops there.
        assertThrows(StringIndexOutOfBoundsException.class, () -> a.findViewById(R.id.main_settings).performClick());
    }
}
