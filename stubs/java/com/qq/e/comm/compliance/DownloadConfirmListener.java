// Stand-in for the GDT ad SDK's download confirmation hook (not served by any registry): the app
// asks the user and runs confirm to let the download start.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, String infoUrl, Runnable confirm);
}
