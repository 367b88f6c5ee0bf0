// Stand-in for the GDT ad SDK's set-up call (not served by any registry); it does nothing visible.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
