/*
 * Robolectric tests of the clone launch in DoubleOpenActivity and of the screens around it. Each
 * test fakes the phone's installed apps through ShadowPackageManager, writes APK files built from
 * the bundled clonetarget.apk, and may cache a server order config. It then builds the activity
 * and idles the main looper until the activity has either started TARGET's launcher activity and
 * finished, or shown its error views. setUp resets the ConfigManager singleton and the static
 * flags, because static state survives between tests in one JVM. Download tests use the
 * BackendServer stub to serve files and record the request paths.
 */
package com.solrolor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.com.wechat.special.lib.ArmDownloadDialog;
import com.google.gson.Gson;
import com.hello.wxspmy.R;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.selectapp.AppSelector;
import com.solrolor.lib.selectapp.SelectAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVMRuntime;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import stubserver.BackendServer;
import unnamed.AppFlags;
import unnamed.ConfigManager;
import unnamed.PluginInfo;

/**
 * Clone launch. The app to clone is "installed on the phone" through ShadowPackageManager
 * with clonetarget.apk as its file: a manifest-only APK of package com.example.clonetarget, version 7,
 * made with `aapt package -M AndroidManifest.xml -I framework-res.apk -F clonetarget.apk`.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneLaunchTest {

    /**
     * The package being cloned; a successful launch must start its Main activity.
     */
    private static final String TARGET = "com.example.clonetarget";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Dropping the singleton makes ConfigManager.getInstance build a new one, so no container
        // entry from an earlier test is seen.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        DoubleOpenActivity.hostPackageName = "";
        // Static fields keep their values between tests, so they are reset to the same starting
        // values before each test.
        AppFlags.armType = 1;
        AppFlags.hhMode = false;
        // The simulated runtime is 64-bit, so an APK carrying only an armeabi-v7a library is of
        // the other CPU type.
        ShadowVMRuntime.setIs64Bit(true);
        // Storage permission is granted by default; the b1 tests deny it themselves.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Copies every entry of the bundled APK into a new file in the cache dir; with a non-null abi
     * it also adds lib/<abi>/libmain.so, so the test controls which native ABI the APK declares.
     */
    private File apk(String name, String abi) throws Exception {
        File out = new File(app.getCacheDir(), name);
        try (ZipInputStream in = new ZipInputStream(getClass().getResourceAsStream("/clonetarget.apk"));
             ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                // Entries are re-added by name only, so the copy gets fresh sizes and compression.
                zip.putNextEntry(new ZipEntry(e.getName()));
                in.transferTo(zip);
            }
            if (abi != null) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libmain.so"));
                // The library body is only four bytes; the entry's path under lib/<abi>/ is what
                // carries the ABI.
                zip.write(new byte[]{0x7f, 'E', 'L', 'F'});
            }
        }
        return out;
    }

    /**
     * Registers pkg with the shadow package manager at version 7, labelled Clone target, with
     * sourceDir pointing to the given APK; with launcher true it also adds pkg.Main with a
     * MAIN/LAUNCHER filter, so the app is launchable.
     */
    private void installOnPhone(String pkg, File apk, boolean launcher) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 7;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        // This fixed label is the text the b2 and b4 dialogs are checked for.
        info.applicationInfo.nonLocalizedLabel = "Clone target";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        if (launcher) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    private void selectTargetOnPhone() throws Exception {
        // TARGET is installed as a launchable app without native libraries and recorded as the
        // selected app, the usual starting point for a launch.
        installOnPhone(TARGET, apk("phone.apk", null), true);
        AppSelector.setSelectedPackage(app, TARGET);
    }

    /** TARGET is the host package, installed on the phone as a 32-bit app. */
    private void hostOfOtherCpuType() throws Exception {
        // Naming TARGET as the host and installing it with only a 32-bit library puts it at odds
        // with the 64-bit runtime set in setUp.
        DoubleOpenActivity.hostPackageName = TARGET;
        installOnPhone(TARGET, apk("phone32.apk", "armeabi-v7a"), true);
    }

    private void saveConfig(String json) {
        // Parses the JSON with Gson and stores it, so fields such as ispop, ishh and armtype are
        // cached before the activity starts.
        BeautyDataStore.saveOrderInfo(app, new Gson().fromJson(json, OrderInfoResponse.class));
    }

    /**
     * Polls up to 300 rounds, idling the main looper and sleeping 10 ms each time, which gives
     * background work about 3 seconds to post back. A last idle runs anything posted after the
     * final check. It never fails by itself; callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that clicks a TextView whose whole text equals text and returns
     * performClick's result; if a match's click is not handled, the search goes on through the
     * remaining views.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like clickText, but matches any TextView containing part, so a formatted message can be
     * checked by a fragment such as the app label.
     */
    private static boolean showsText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    private View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the most recent dialog is still showing, then returns its root view for the
        // text searches.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Waits until the activity has started TARGET's launch activity and finished. */
    private void assertLaunched(Activity activity) throws InterruptedException {
        // Finishing marks the end of the launch step; waitFor gives it up to about 3 seconds.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(TARGET, TARGET + ".Main"), started.getComponent());
        // The started intent must carry FLAG_ACTIVITY_NEW_TASK as well as TARGET's Main component.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private void assertError(Activity activity) throws InterruptedException {
        View service = activity.findViewById(R.id.txtKefu);
        // The customer-service button turning visible marks the error state; the remaining checks
        // cover the rest of that layout and confirm the activity stays open.
        waitFor(() -> service.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, service.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtMain).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtBiantai).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void b1_storageDenied_grantOpensSettingsAndGoesOnWhenGranted() throws Exception {
        // Storage is denied before the activity starts, so the permission dialog comes first.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectTargetOnPhone();
        DoubleOpenActivity activity = Robolectric.buildActivity(DoubleOpenActivity.class).setup().get();

        assertTrue(showsText(latestDialog(), app.getString(R.string.permission_title)));
        assertTrue(clickText(latestDialog(), app.getString(R.string.dialog_grant)));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(9999, settings.requestCode);

        // The permission is granted before the result returns, and the result code is
        // RESULT_CANCELED, so going on depends on the permission itself rather than on the code.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertLaunched(activity);
    }

    @Test
    public void b1_storageDenied_continueGoesOnWithoutIt() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectTargetOnPhone();
        DoubleOpenActivity activity = Robolectric.buildActivity(DoubleOpenActivity.class).setup().get();

        // Continue skips the grant, and the launch still happens without storage permission.
        assertTrue(clickText(latestDialog(), app.getString(R.string.dialog_continue)));
        assertLaunched(activity);
    }

    @Test
    public void b2_popupConfigWithoutOverlay_tipNamesAppAndGrantGoesOnAtResult() throws Exception {
        selectTargetOnPhone();
        // With ispop set and the overlay permission not granted, the tip dialog appears and names
        // the app by its label.
        saveConfig("{\"ispop\":1,\"ishh\":1}");
        DoubleOpenActivity activity = Robolectric.buildActivity(DoubleOpenActivity.class).setup().get();

        assertTrue(showsText(latestDialog(), "Clone target"));
        assertTrue(clickText(latestDialog(), app.getString(R.string.dialog_grant)));
        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // 1111 is the request code that StringDecoderB.requestGrant uses.
        assertEquals(1111, overlay.requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());  // waits for the overlay screen's result

        // The arrival of result 1111 is what lets the launch go on.
        shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        assertLaunched(activity);
    }

    @Test
    public void b3_selectedApp_installedIntoContainer_launched_finished() throws Exception {
        selectTargetOnPhone();
        DoubleOpenActivity activity = Robolectric.buildActivity(DoubleOpenActivity.class).setup().get();

        // A first launch copies the phone APK into the container; the entry then carries the
        // phone's version 7 and an apkPath that exists.
        assertLaunched(activity);
        PluginInfo plugin = ConfigManager.getInstance().getPluginInfo(TARGET);
        assertEquals(7, plugin.versionCode);
        assertTrue(new File(plugin.apkPath).exists());
    }

    @Test
    public void b3_alreadyInContainer_launchedWithoutInstallingAgain() throws Exception {
        File phoneApk = apk("phone.apk", null);
        // installPackage with 2 puts TARGET into the container from this file before the phone
        // side knows about it.
        ConfigManager.getInstance().installPackage(phoneApk.getPath(), 2);
        installOnPhone(TARGET, phoneApk, true);
        assertTrue(phoneApk.delete());  // installing again would fail now
        AppSelector.setSelectedPackage(app, TARGET);
        DoubleOpenActivity activity = Robolectric.buildActivity(DoubleOpenActivity.class).setup().get();

        assertLaunched(activity);
    }

    @Test
    public void b3_selectedAppNotInstalled_errorAndCustomerServiceButton() throws Exception {
        // The selected package is never installed on the phone, so the launch ends in the error
        // layout and the container gets no entry.
        AppSelector.setSelectedPackage(app, "com.example.missing");
        DoubleOpenActivity activity = Robolectric.buildActivity(DoubleOpenActivity.class).setup().get();

        assertError(activity);
        assertNull(ConfigManager.getInstance().getPluginInfo("com.example.missing"));
        // The customer-service button must open CustomerServiceActivity.
        activity.findViewById(R.id.txtKefu).performClick();
        assertEquals(CustomerServiceActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void b4_hostOfOtherCpuType_cachedCopyStarted() throws Exception {
        hostOfOtherCpuType();
        // A 64-bit copy placed at the cache path built with 1 is used instead of the 32-bit phone
        // APK; both carry version 7.
        String cached = StoragePaths.buildAppFilePath(app, TARGET, 1);
        Files.copy(apk("copy64.apk", null).toPath(), new File(cached).toPath());
        DoubleOpenActivity activity = Robolectric.buildActivity(DoubleOpenActivity.class).setup().get();

        assertLaunched(activity);
        assertEquals(7, ConfigManager.getInstance().getPluginInfo(TARGET).versionCode);
    }

    @Test
    public void b4_hostOfOtherCpuType_noCache_downloadStopsAtFileDownloaderMode() throws Exception {
        BackendServer server = BackendServer.ensureStarted();
        // The stub server is shared across tests, so reset runs first to keep earlier requests and
        // files out of the checks.
        server.reset();
        server.putFile("GetWxOtherfile", 1, "host64.apk", Files.readAllBytes(apk("copy64.apk", null).toPath()));
        hostOfOtherCpuType();
        DoubleOpenActivity activity = Robolectric.buildActivity(DoubleOpenActivity.class).setup().get();

        // OtherFileLoader asks GetWxOtherfile, then FileDownloader:145 opens its file with a hidden
        // (empty) mode, the download fails and the error shows.
        assertError(activity);
        // The request paths show how far the download got: the lookup reached the server, but the
        // file fetch did not.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/Beauty/GetWxOtherfile")));
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("/files/")));
        assertFalse(new File(StoragePaths.buildAppFilePath(app, TARGET, 1)).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void b4_hhMode_armDownloadDialogStopsAtHiddenColour() throws Exception {
        // armtype 1 with ishh 0 takes the path that opens ArmDownloadDialog.
        saveConfig("{\"armtype\":1,\"ishh\":0}");
        hostOfOtherCpuType();
        // The exception may come from setup or from work posted to the looper, so both run inside
        // assertThrows; waitFor(() -> false) idles for all 300 rounds.
        RuntimeException stop = assertThrows(StringIndexOutOfBoundsException.class, () -> {
            Robolectric.buildActivity(DoubleOpenActivity.class).setup();
            waitFor(() -> false);
        });
        // The stack must pass through ArmDownloadDialog's constructor, which ties the failure to
        // that dialog rather than to some other StringIndexOutOfBoundsException.
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f ->
                f.getClassName().equals(ArmDownloadDialog.class.getName()) && f.getMethodName().equals("<init>")));
    }

    @Test
    public void b4_armTypeNotOne_updateDialogDownloadsProgramBuild_releasedOnDestroy() throws Exception {
        BackendServer server = BackendServer.ensureStarted();
        server.reset();
        server.putFile("GetOtherfile", 1, "program32.apk", new byte[]{1, 2, 3});
        // armtype 2 leads to the update dialog, which downloads a build through GetOtherfile.
        saveConfig("{\"armtype\":2,\"ishh\":1}");
        hostOfOtherCpuType();
        ActivityController<DoubleOpenActivity> controller = Robolectric.buildActivity(DoubleOpenActivity.class).setup();
        // The dialog may only appear after posted work runs, so the test waits for it before
        // latestDialog asserts it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        View dialog = latestDialog();
        // The update message is formatted with the app label.
        assertTrue(showsText(dialog, app.getString(R.string.update_message_32, "Clone target")));
        assertTrue(clickText(dialog, app.getString(R.string.update_download)));
        // The download ends with the failed text, and the request log shows that GetOtherfile was
        // asked.
        waitFor(() -> showsText(dialog, app.getString(R.string.update_failed)));
        assertTrue(showsText(dialog, app.getString(R.string.update_failed)));  // FileDownloader:145
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/Beauty/GetOtherfile")));

        // Destroying the activity must also dismiss the dialog it opened.
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void b5_customerService_stopsAtEmptyAppKey() {
        Activity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();

        // The activity finishes during setup, before the test can interact with it.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());  // the chat screen never opens
    }

    @Test
    public void b6_selectApp_listsLaunchableApps_savesChoice() throws Exception {
        installOnPhone(TARGET, apk("phone.apk", null), true);
        // Two apps are installed, but only TARGET has a launcher activity, so the list shows
        // exactly one row.
        installOnPhone("com.example.service", apk("service.apk", null), false);
        // Nothing is selected before the screen runs.
        assertEquals("", AppSelector.getSelectedPackage(app));
        SelectAppActivity activity = Robolectric.buildActivity(SelectAppActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.app_list);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the only row saves TARGET as the selected package and closes the screen.
        shadowOf(list).performItemClick(0);
        assertEquals(TARGET, AppSelector.getSelectedPackage(app));
        assertTrue(activity.isFinishing());
    }
}
