// Stand-in for the Alipay SDK's PayTask (no registry serves it). There is no pay app here: every pay
// answers result status 6001 (not paid) unless a test's own call to answerNext sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Process;
import android.os.RemoteException;

import com.alipay.android.app.IRemoteServiceCallback;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static int nextStatus = 6001;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    // Test hook: the status the next pay answers (9000 is paid).
    public static synchronized void answerNext(int status) {
        nextStatus = status;
    }

    private static synchronized int takeStatus() {
        int status = nextStatus;
        nextStatus = 6001;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        int status = takeStatus();
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", String.valueOf(status));
        result.put("memo", "");
        result.put("result", status == 9000 ? orderInfo : "");
        return result;
    }

    // The pay app's side of a pay through its service: has the caller start the pay screen, then
    // reports the result to the result callback.
    public void pay(String orderInfo, IRemoteServiceCallback callback, AlipayResultActivity.u58f result) throws RemoteException {
        callback.startActivity(activity.getPackageName(), AlipayResultActivity.class.getName(), Process.myPid(), null);
        int status = takeStatus();
        result.֏(status, "", status == 9000 ? orderInfo : "");
    }
}
