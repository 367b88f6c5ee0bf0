package com.welnovia.lib.component;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solrolor.lib.pay.Md5Util;

// Plain Java in place of the native call: the MD5 of the app's signing certificate ("" when it has none).
public class NativeManager {

    public static String getinfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0)
                return Md5Util.md5(info.signatures[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
