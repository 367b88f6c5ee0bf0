/*
 * Walks the user through a permission gate and an optional popup prompt, copies the stored order
 * configuration into AppFlags, then either launches the selected package directly or installs its
 * APK through ConfigManager and launches it with ActivityLauncher. Control runs onCreate,
 * requestPermissions, checkPopup, loadConfigAndLaunch; each dialog re-enters the chain through its
 * callback or onActivityResult, so every gate is checked again before moving on. When the target
 * equals hostPackageName and an architecture mode is needed, a cached APK copy is tried first,
 * else a loader or dialog reports back through workerHandler into startCloneFromPath. The static
 * package names and AppFlags fields are shared by every stage, and installs run on background
 * threads, so all view changes are posted to mainHandler.
 */
package com.solrolor.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.beauty.common.BeautyPreferences;
import com.com.wechat.special.lib.ArmDownloadDialog;
import com.com.wechat.special.lib.OtherFileLoader;
import com.com.wechat.special.lib.UpdateDialog;
import com.welnovia.lib.utils.DefaultTextProvider;
import com.umeng.analytics.MobclickAgent;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.pay.PayManager;
import com.solrolor.lib.selectapp.AppSelector;

import java.io.File;
import java.util.List;

import unnamed.Md5Util;
import unnamed.PermissionHelper;
import unnamed.PermissionDialog;
import unnamed.StringDecoderB;
import unnamed.ApkParser;
import unnamed.ConfigManager;
import unnamed.PreferenceWriter;
import unnamed.LogoffDialog;
import unnamed.ReflectVoidMethod;
import unnamed.ArchUtils;
import unnamed.TextDecoder;
import unnamed.PluginInfo;
import unnamed.ProxyApplication;
import unnamed.IntCallback;
import unnamed.AppFlags;
import unnamed.PopupTipDialog;
import unnamed.ActivityLauncher;
import unnamed.AndroidVersions;
import unnamed.ResourceIds;

/**
 * The KitKat requirement covers the whole class, so every member is treated as API 19 or later.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class DoubleOpenActivity extends Activity {

    /**
     * Compared with targetPackageName to choose the architecture-aware path; it is only read here,
     * so it keeps whatever value other code assigned, empty by default.
     */
    public static String hostPackageName= "";  //程序克隆自应用的包名
    /**
     * Assigned in checkPopup from AppSelector and read by every later stage, including the
     * background threads, which read it when they run rather than capturing it.
     */
    public static String targetPackageName = "";  //要克隆运行的应用包名

    /**
     * Passed to every decoder call below to produce the status, error and report texts.
     */
    final String placeholder = "";
    /**
     * Created with no Looper argument while the activity is constructed, so it binds to the main
     * thread; worker threads post UI work through it.
     */
    final android.os.Handler mainHandler = new android.os.Handler();
    TextView closeView;
    TextView serviceView;
    TextView messageView;
    /**
     * Filled in loadConfigAndLaunch before resolveMode reads it; 0 means the target was not found
     * among installed packages.
     */
    int localVersionCode = 0; // 目标应用已安装版本号
    String statusMessage = ""; // 提示文字
    /**
     * Created only on the armType 1 path when hhMode is set; onDestroy releases it under the same
     * armType test.
     */
    ArmDownloadDialog cloneTask;
    /**
     * Created on the non-armType-1 path of prepareAndLaunch; released in onDestroy when armType is
     * not 1.
     */
    UpdateDialog cloneLauncher;
    /**
     * Set once the permission dialog reports 1, so re-entering requestPermissions falls through
     * instead of showing the dialog again.
     */
    private boolean permissionGranted = false;
    /**
     * Set once the popup dialog reports 1, so checkPopup no longer blocks on it.
     */
    private boolean overlayGranted = false;

    // 获取目标包的apk路径
    public static String getApkPath(Context context, String targetPackage) {
        @SuppressLint("WrongConstant")
        List<PackageInfo> allPackages = context.getPackageManager().getInstalledPackages(0);
        // Linear scan of every installed package; returns the sourceDir of the match, or an empty
        // path when the package is not installed, which callers still pass on to ArchUtils and
        // installPackage.
        for (int i = 0; i < allPackages.size(); i++) {
            PackageInfo info = allPackages.get(i);
            if (info.packageName.equals(targetPackage)) {
                return info.applicationInfo.sourceDir;
            }
        }
        return "";
    }

    /**
     * Returns 0 when the running process and the APK share an architecture, 1 when the runtime is
     * arm64 but the APK is not, and 2 for the reverse; for example a 64-bit runtime with a
     * 32-bit-only APK gives 1. Used only on the stored plugin APK path.
     */
    private int getCloneAction(String originApkPath) {
        boolean embeddedArm64 = ArchUtils.isRuntimeArm64();
        boolean loadingArm64 = ArchUtils.isApkArm64(originApkPath);
        if (embeddedArm64 == loadingArm64) {
            return 0;
        }
        return embeddedArm64 ? 1 : 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadConfigAndLaunch looks up its views, or findViewById
        // would return null and the listeners would throw.
        this.setContentView(ResourceIds.layout.activity_double_open);
        requestPermissions();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9999 re-enters the permission gate and 1111 skips straight to config
        // loading; these codes have to match what the helper calls start their screens with.
        if (requestCode == 9999) {
            requestPermissions();
        } else if (requestCode == 1111) {
            loadConfigAndLaunch();
        }
        // A result code of 1000 re-runs the permission gate whatever the request code was.
        if (resultCode != 1000) {
            return;
        }
        requestPermissions();
    }

    private void requestPermissions() {
        // The dialog appears only while the helper reports DENIED and the user has not answered 1;
        // answer 1 re-enters so control falls through to checkPopup, answer 2 asks for the
        // permission and comes back through onActivityResult.
        if (PermissionHelper.getState() == PermissionHelper.State.DENIED && !permissionGranted) {
            PermissionDialog myAlert = new PermissionDialog(ProxyApplication.getInstance().getContext(), this);
            myAlert.setCallback(new IntCallback() {
                @Override
                public void onResult(int res) {
                    if (res == 1) {
                        permissionGranted = true;
                        requestPermissions();
                    } else if (res == 2) {
                        PermissionHelper.requestPermission(DoubleOpenActivity.this);
                    }
                }
            });
            myAlert.show(-13);
            return;
        }
        checkPopup();
    }

    private void checkPopup() {
        // The target is read first because both the popup text and every later stage depend on it.
        targetPackageName = AppSelector.getSelectedPackage(this);
        try {
            OrderInfoResponse data = BeautyDataStore.getOrderInfo(this);
            // The prompt appears only when the order config asks for it (ispop 1), the preference
            // allows it, the grant is missing and the user has not already answered 1; any
            // exception while reading the config skips the prompt and continues to loading.
            if (data != null && data.getIspop() == 1) {
                if (BeautyPreferences.isPopupEnabled(this) && !StringDecoderB.isGranted((Context) this)) {
                    if (!overlayGranted) {
                        // The target's label is put in the message only on the target Android
                        // version; elsewhere the message is left empty.
                        String message = AndroidVersions.isTargetVersion() ? getAppLabel(this, targetPackageName) : "";
                        PopupTipDialog popupTipDialog = new PopupTipDialog(ProxyApplication.getInstance().getContext(), this, message);
                        popupTipDialog.setCallback(new IntCallback() {
                            @Override
                            public void onResult(int res) {
                                if (res == 1) {
                                    overlayGranted = true;
                                    loadConfigAndLaunch();
                                } else if (res == 2) {
                                    StringDecoderB.requestGrant(DoubleOpenActivity.this);
                                }
                            }
                        });
                        popupTipDialog.show(-13);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadConfigAndLaunch();
    }

    private void loadConfigAndLaunch() {
        try {
            // Copies config into AppFlags: armType is overwritten only by 1 or 2 and otherwise
            // keeps its previous value; ishh 1 clears hhMode and any other value sets it; skipoat
            // 0 clears skipOat and any other value sets it. For example ishh 0 and skipoat 3 give
            // hhMode true and skipOat true.
            OrderInfoResponse configVo = BeautyDataStore.getOrderInfo(this);
            if (configVo != null) {
                int armType = configVo.getArmtype();
                if (armType == 1 || armType == 2) {
                    AppFlags.armType = configVo.getArmtype();
                }

                if (configVo.getIshh() == 1) {
                    AppFlags.hhMode = false;
                } else {
                    AppFlags.hhMode = true;
                }

                if (configVo.getSkipoat() == 0) {
                    AppFlags.skipOat = false;
                } else {
                    AppFlags.skipOat = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppFlags.hhMode) {
            statusMessage = placeholder;
        } else {
            statusMessage = placeholder;
        }

        // Views are looked up here rather than in onCreate; showStatus, showError and showLoading
        // dereference them, so this must run before any background stage posts to the UI.
        closeView = (TextView) findViewById(ResourceIds.id.txtBiantai);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoubleOpenActivity.this.finish();
            }
        });

        serviceView = (TextView) findViewById(ResourceIds.id.txtKefu);
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(DoubleOpenActivity.this, CustomerServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ProxyApplication.getInstance().getContext().startActivity(intent);
            }
        });

        messageView = (TextView) findViewById(ResourceIds.id.txtMain);

        // The installed version must be known before resolveMode runs, since both the branch below
        // and the worker thread read this field.
        localVersionCode = getLocalVersionCode();
        PluginInfo pluginMeta = ConfigManager.getInstance().getPluginInfo(targetPackageName);
        // With no stored plugin info the APK is installed fresh with alternative false, so a
        // failed install is reported instead of launched.
        if (pluginMeta == null) {
            prepareAndLaunch(false);
        } else if (targetPackageName.equals(hostPackageName) && getCloneAction(pluginMeta.apkPath) != 0) {
            prepareAndLaunch(true);
        } else if (!targetPackageName.equals(hostPackageName) || localVersionCode <= 0 || pluginMeta.versionCode <= 0 || pluginMeta.versionCode >= localVersionCode || resolveMode(getApkPath(this, targetPackageName)) != 0) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(targetPackageName);
            // A missing launch intent shows an error and reports the package and device model,
            // brand and SDK to analytics.
            if (intent == null) {
                showError(com.solrolor.lib.pay.PayTextDecoder.decode(placeholder));
                MobclickAgent.reportError(this, new StringBuilder()
                        .insert(0, StringDecoderB.decode(placeholder))
                        .append(targetPackageName)
                        .append(com.solrolor.lib.pay.PayTextDecoder.decode(placeholder))
                        .append(DeviceInfo.model)
                        .append(StringDecoderB.decode(placeholder))
                        .append(DeviceInfo.brand)
                        .append(com.solrolor.lib.pay.PayTextDecoder.decode(placeholder))
                        .append(DeviceInfo.sdkVersion)
                        .toString());
                return;
            }
            ActivityLauncher.getInstance().startActivity(intent, 0);
            // Finishing goes through checkAndFinish so that on some devices the activity stays
            // open showing only its close button.
            checkAndFinish();
        } else {
            prepareAndLaunch(true);
        }
    }

    public int getLocalVersionCode() {
        @SuppressLint("WrongConstant")
        List<PackageInfo> allPackages = getPackageManager().getInstalledPackages(0);
        // Same scan as getApkPath but returns versionCode, or 0 when the target is not installed.
        for (int i = 0; i < allPackages.size(); i++) {
            PackageInfo pack = allPackages.get(i);
            if (pack.packageName.equals(targetPackageName)) {
                return pack.versionCode;
            }
        }
        return 0;
    }

    /**
     * Works like getCloneAction but the config can force a non-zero result: useser 1, or an
     * installed version outside the range from minver up to, not including, maxver, where a bound
     * of 0 is ignored. When forced, the result follows only the runtime: 1 on arm64, otherwise 2.
     * Example: minver 1000, maxver 2000, installed 2100 forces the mode.
     */
    private int resolveMode(String originApkPath) {
        boolean embedArm64 = ArchUtils.isRuntimeArm64();
        boolean originArm64 = ArchUtils.isApkArm64(originApkPath);
        boolean override_default = false;
        OrderInfoResponse configVo = BeautyDataStore.getOrderInfo(this);
        if (configVo != null) {
            if (configVo.getUseser() == 1) {
                override_default = true;
            }
            int usehostver_min = configVo.getMinver();
            int usehostver_max = configVo.getMaxver();
            // A missing target has localVersionCode 0, so any positive minver also forces the
            // mode.
            if (usehostver_min > 0 && localVersionCode < usehostver_min) {
                override_default = true;
            }
            if (usehostver_max > 0 && localVersionCode >= usehostver_max) {
                override_default = true;
            }
        }
        if (embedArm64 != originArm64 || override_default) {
            return embedArm64 ? 1 : 2;
        }
        return 0;
    }

    private void prepareAndLaunch(boolean alternative) {
        // Runs on its own thread because it hashes, copies and installs APK files; UI work inside
        // is posted back to mainHandler.
        new Thread(com.solrolor.lib.pay.PayTextDecoder.decode(placeholder)) {
            @Override
            public void run() {
                try {
                    String apkPath = DoubleOpenActivity.getApkPath(DoubleOpenActivity.this, targetPackageName);
                    if (targetPackageName.equals(hostPackageName)) {
                        // Only the host package gets an architecture mode; for mode 1 or 2 the
                        // work moves to the main thread and this thread returns without
                        // installing.
                        int action = DoubleOpenActivity.this.resolveMode(apkPath);
                        if (action == 1) {
                            DoubleOpenActivity.this.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // With armType 1 a cached copy for this architecture is tried
                                    // first; if none is usable, hhMode chooses between a
                                    // background loader and a download dialog, both of which
                                    // report back through workerHandler.
                                    if (AppFlags.armType == 1) {
                                        if (!DoubleOpenActivity.this.tryStartCachedClone(targetPackageName, 1)) {
                                            if (!AppFlags.hhMode) {
                                                showStatus(statusMessage);
                                                OtherFileLoader cloneUpdater = new OtherFileLoader(DoubleOpenActivity.this, workerHandler, targetPackageName, 1);
                                                cloneUpdater.start();
                                                return;
                                            }
                                            cloneTask = new ArmDownloadDialog(DoubleOpenActivity.this, workerHandler, targetPackageName, 1);
                                            cloneTask.show(-13);
                                            return;
                                        }
                                        return;
                                    }
                                    // Any other armType shows the update dialog, which onDestroy
                                    // later releases.
                                    cloneLauncher = new UpdateDialog(DoubleOpenActivity.this, targetPackageName, 1);
                                    cloneLauncher.show(-13);
                                }
                            });
                            return;
                        } else if (action == 2) {
                            // Same handling as mode 1, with architecture argument 2.
                            DoubleOpenActivity.this.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppFlags.armType == 1) {
                                        if (!DoubleOpenActivity.this.tryStartCachedClone(targetPackageName, 2)) {
                                            if (!AppFlags.hhMode) {
                                                DoubleOpenActivity.this.showStatus(statusMessage);
                                                OtherFileLoader cloneUpdater = new OtherFileLoader(DoubleOpenActivity.this, workerHandler, targetPackageName, 2);
                                                cloneUpdater.start();
                                                return;
                                            }
                                            cloneTask = new ArmDownloadDialog(DoubleOpenActivity.this, workerHandler, targetPackageName, 2);
                                            cloneTask.show(-13);
                                            return;
                                        }
                                        return;
                                    }
                                    cloneLauncher = new UpdateDialog(DoubleOpenActivity.this, targetPackageName, 2);
                                    cloneLauncher.show(-13);
                                }
                            });
                            return;
                        }
                    }
                    showStatus(alternative ? MessageDecoder.decode(placeholder) : statusMessage);
                    // Installs the installed APK path with flag 2; a negative result is failure.
                    int cloneResult = ConfigManager.getInstance().installPackage(apkPath, 2);
                    // With alternative true the launch is still attempted after a failed install,
                    // since an existing entry may already be usable.
                    if (cloneResult >= 0 || alternative) {
                        if (targetPackageName.equals(hostPackageName)) {
                            // The host APK is cached under the slot for its own architecture, 1
                            // for arm64 and 2 otherwise, which is where tryStartCachedClone looks
                            // later.
                            int prevMode = ArchUtils.isApkArm64(apkPath) ? 1 : 2;
                            String localMD5 = Md5Util.getFileMd5(new File(apkPath));
                            String storedFile = StoragePaths.buildAppFilePath(DoubleOpenActivity.this, targetPackageName, prevMode);
                            File systemFile = new File(storedFile);
                            // mkdirs creates the parent directories but also a directory at the
                            // full path, so the delete clears that path before the copy writes a
                            // file there.
                            systemFile.mkdirs();
                            if (systemFile.exists())
                                systemFile.delete();
                            DefaultTextProvider.copyFile(apkPath, storedFile);
                            String storedMD5 = Md5Util.getFileMd5(systemFile);
                            // On an MD5 mismatch the copy is deleted, so a partial or corrupt
                            // cache is never picked up later.
                            if (!localMD5.equals(storedMD5)) {
                                systemFile.delete();
                            }
                        }
                        // Launching and finishing happen on the main thread; if no launch intent
                        // exists the activity stays open with the error and service button.
                        DoubleOpenActivity.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = getPackageManager().getLaunchIntentForPackage(targetPackageName);
                                if (intent == null) {
                                    showError(PayManager.decode((Object) placeholder));
                                    MobclickAgent.reportError(DoubleOpenActivity.this, new StringBuilder()
                                            .insert(0, PreferenceWriter.decode(placeholder))
                                            .append(targetPackageName)
                                            .append(PayManager.decode((Object) placeholder))
                                            .append(DeviceInfo.model)
                                            .append(PreferenceWriter.decode(placeholder))
                                            .append(DeviceInfo.brand)
                                            .append(PayManager.decode((Object) placeholder))
                                            .append(DeviceInfo.sdkVersion)
                                            .toString());
                                    return;
                                }
                                ActivityLauncher.getInstance().startActivity(intent, 0);
                                DoubleOpenActivity.this.finish();
                            }
                        });
                        return;
                    }
                    // Install failure without alternative: the error is shown and the report
                    // includes the install result code.
                    DoubleOpenActivity.this.showError(ReportDecoder.decode(placeholder));
                    MobclickAgent.reportError(DoubleOpenActivity.this, new StringBuilder()
                            .insert(0, MessageDecoder.decode(placeholder))
                            .append(targetPackageName)
                            .append(ReportDecoder.decode(placeholder))
                            .append(DeviceInfo.model)
                            .append(MessageDecoder.decode(placeholder))
                            .append(DeviceInfo.brand)
                            .append(ReportDecoder.decode(placeholder))
                            .append(DeviceInfo.sdkVersion)
                            .append(MessageDecoder.decode(placeholder))
                            .append(cloneResult)
                            .toString());
                } catch (Exception e) {
                    // Any exception in this thread is sent to analytics and shown as an error
                    // rather than crashing the activity.
                    e.printStackTrace();
                    MobclickAgent.reportError(DoubleOpenActivity.this, e);
                    DoubleOpenActivity.this.showError(MessageDecoder.decode(placeholder));
                }
            }
        }.start();
    }

    private void checkAndFinish() {
        new Thread(com.solrolor.lib.pay.PayTextDecoder.decode(placeholder)) {
            @Override
            public void run() {
                try {
                    DoubleOpenActivity.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On API 23 when either target-version check holds, the activity stays
                            // and shows only its close button; otherwise it finishes. The extra
                            // thread only posts this decision to the main thread.
                            if ((AndroidVersions.isTargetVersion() || AndroidVersions.isOtherTargetVersion()) && Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                                showLoading();
                            } else {
                                finish();
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }.start();
    }

    /**
     * Installs a given APK, either a cached copy or one delivered through workerHandler, with the
     * same flag 2, then launches the target and finishes; a negative result shows the error and
     * reports the code.
     */
    private void startCloneFromPath(String path) {
        new Thread(StringDecoderB.decode(placeholder)) {
            @Override
            public void run() {
                try {
                    // Calling showStatus from this thread works because it posts to mainHandler.
                    DoubleOpenActivity.this.showStatus(statusMessage);
                    int ret = ConfigManager.getInstance().installPackage(path, 2);
                    if (ret < 0) {
                        DoubleOpenActivity.this.showError(com.welnovo.lib.TextResolver.decode((Object) placeholder));
                        MobclickAgent.reportError(DoubleOpenActivity.this, new StringBuilder()
                                .insert(0, com.welnovo.lib.TextResolver.decode((Object) placeholder))
                                .append(targetPackageName)
                                .append(com.welnovo.lib.TextResolver.decode((Object) placeholder))
                                .append(DeviceInfo.model)
                                .append(com.welnovo.lib.TextResolver.decode((Object) placeholder))
                                .append(DeviceInfo.brand)
                                .append(com.welnovo.lib.TextResolver.decode((Object) placeholder))
                                .append(DeviceInfo.sdkVersion)
                                .append(com.welnovo.lib.TextResolver.decode((Object) placeholder))
                                .append(ret)
                                .toString());
                        return;
                    }
                    DoubleOpenActivity.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = getPackageManager().getLaunchIntentForPackage(targetPackageName);
                            if (intent == null) {
                                showError(ReflectVoidMethod.decode(placeholder));
                                MobclickAgent.reportError(DoubleOpenActivity.this, new StringBuilder()
                                        .insert(0, LogoffDialog.decode(placeholder))
                                        .append(targetPackageName)
                                        .append(ReflectVoidMethod.decode(placeholder))
                                        .append(DeviceInfo.model)
                                        .append(LogoffDialog.decode(placeholder))
                                        .append(DeviceInfo.brand)
                                        .append(ReflectVoidMethod.decode(placeholder))
                                        .append(DeviceInfo.sdkVersion)
                                        .toString());
                                return;
                            }
                            ActivityLauncher.getInstance().startActivity(intent, 0);
                            DoubleOpenActivity.this.finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(DoubleOpenActivity.this, e);
                    DoubleOpenActivity.this.showError(com.welnovo.lib.TextResolver.decode((Object) placeholder));
                }
            }
        }.start();
    }

    /**
     * Returns true only after it has started startCloneFromPath, whose install runs on its own
     * thread; false lets the caller fall back to the loader or dialog.
     */
    private boolean tryStartCachedClone(String pkgName, int arm) {
        String path = StoragePaths.buildAppFilePath(this, pkgName, arm);
        File systemFile = new File(path);
        // A missing or empty cache file is never used.
        if (!systemFile.exists() || systemFile.length() <= 0) {
            return false;
        }
        PackageParser.Package cached = null;
        try {
            // A parse failure leaves cached null, which ends in a false return.
            cached = ApkParser.parsePackage(systemFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (cached != null && cached.packageName != null) {
                // The cached APK must belong to the host package.
                if (!cached.packageName.equals(hostPackageName)) {
                    return false;
                }
                OrderInfoResponse info = BeautyDataStore.getOrderInfo(this);
                int usehostver_min;
                int usehostver_max;
                int usehostver_open;
                // Without config the cached copy is used without any version check.
                if (info == null) {
                    // 无配置时直接使用缓存的apk
                    startCloneFromPath(path);
                    return true;
                } else {
                    usehostver_min = info.getMinver();
                    usehostver_max = info.getMaxver();
                    usehostver_open = info.getUseser();
                }
                // Version rules mirror resolveMode, with a bound of 0 ignored: for example minver
                // 1000 and a cached version of 900 rejects the cache.
                if (usehostver_min > 0 && cached.mVersionCode < usehostver_min) {
                    return false;
                }
                if (usehostver_max > 0 && cached.mVersionCode >= usehostver_max) {
                    return false;
                }
                // useser 1 always rejects the cache, even inside the version range.
                if (usehostver_open != 1) {
                    startCloneFromPath(path);
                    return true;
                }
            }

            return false;
        } catch (Throwable e) {
            // Any failure while checking still uses the cached copy.
            e.printStackTrace();
            startCloneFromPath(path);
            return true;
        }
    }

    public static String getAppLabel(Context context, String pkgName) {
        String appLabel = "";
        try {
            @SuppressLint("WrongConstant")
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            // Scans all installed packages with no early exit, so the last match wins; returns an
            // empty label when the package is missing or an exception is thrown.
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                String packageName = packageInfo.packageName;
                if (packageName.equals(pkgName)) {
                    // The label is loaded with ProxyApplication's PackageManager, not the one
                    // passed in.
                    appLabel = packageInfo.applicationInfo.loadLabel(ProxyApplication.getInstance().getPackageManager()).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appLabel.isEmpty())
            return "";
        return appLabel;
    }

    /**
     * Progress view: hides the close and service buttons and shows the text; it posts, so worker
     * threads can call it.
     */
    private void showStatus(String status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                closeView.setVisibility(View.GONE);
                serviceView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(status);
            }
        });
    }

    /**
     * Error view: also shows the customer service button so the user has a next step.
     */
    private void showError(String status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                closeView.setVisibility(View.GONE);
                serviceView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(status);
            }
        });
    }

    /**
     * Leaves only the close button visible; used when the activity stays open after a launch.
     */
    private void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                closeView.setVisibility(View.VISIBLE);
                serviceView.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever helper the current armType would have created in prepareAndLaunch.
        if (AppFlags.armType == 1) {
            if (cloneTask != null) {
                cloneTask.release();
            }
        } else {
            if (cloneLauncher != null) {
                cloneLauncher.release();
            }
        }
    }

    /**
     * 接收apk路径后开始处理，失败时显示错误
     */
    @SuppressLint("HandlerLeak")
    private Handler workerHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // what 1 carries an APK path in obj, handed to startCloneFromPath; what 2 shows an
            // error; other codes are ignored. The handler is built during construction, so it runs
            // on the main thread.
            switch (msg.what) {
                case 1:
                    String path = msg.obj.toString();
                    startCloneFromPath(path);
                    break;
                case 2:
                    DoubleOpenActivity.this.showError(TextDecoder.decode(placeholder));
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session pause, paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session resume, paired with onPause.
        MobclickAgent.onResume(this);
    }
}
