// Stand-in for the Bugly crash-reporting SDK (not served by any registry); it does nothing visible.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
    }
}
