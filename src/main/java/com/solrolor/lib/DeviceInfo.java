package com.solrolor.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.beauty.common.BeautyPreferences;

import java.util.UUID;

/**
 * What the requests to the server say about this app and device. appId is the channel id the
 * requests send as a number; init fills the rest from the context.
 */
public class DeviceInfo {

    public static String appId = "1";
    public static String channel = "";
    public static String packageName = "";
    public static int versionCode = 0;
    public static String model = "";
    public static String brand = "";
    public static String sdkVersion = "";
    public static String androidId = "";
    public static String uniqueId = "";
    public static String imei = "";
    public static String oaid = "";

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static void init(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionCode = 0;
        }
        model = Build.MODEL;
        brand = Build.BRAND;
        sdkVersion = Build.VERSION.RELEASE;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = id == null ? "" : id;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm == null ? null : tm.getDeviceId();
            imei = deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            // Without the phone permission (and on Android Q or later) the IMEI is not readable.
            imei = "";
        }
        // The unique id is made once per install and kept.
        uniqueId = BeautyPreferences.getString(context, "unique_id", "");
        if (uniqueId.isEmpty()) {
            uniqueId = UUID.randomUUID().toString();
            BeautyPreferences.putString(context, "unique_id", uniqueId);
        }
        if (oaid == null || oaid.isEmpty()) {
            oaid = BeautyPreferences.getString(context, "oaid", "");
        }
    }
}
