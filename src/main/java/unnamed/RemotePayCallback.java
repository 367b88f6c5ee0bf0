/*
 * Binder callback used during a remote payment. When the remote side asks for an activity, it
 * builds a MAIN intent for the given class, adds the caller's pid to the extras, and starts the
 * intent from helper.activity or, if that is null, from the business context. It records timings
 * and failures with StatisticLogger and then notifies helper.startListener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.android.app.IRemoteServiceCallback;

class RemotePayCallback extends IRemoteServiceCallback.Stub {
    final PayHelper helper;

    RemotePayCallback(PayHelper helper) {
        this.helper = helper;
    }

    @Override
    public void startActivity(String packageName, String className, int callingPid, Bundle bundle) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        if (bundle == null) {
            // A missing bundle is replaced so that CallingPid can still be attached.
            bundle = new Bundle();
        }
        try {
            bundle.putInt("CallingPid", callingPid);
            intent.putExtras(bundle);
        } catch (Exception e) {
            // If attaching extras fails, the failure is logged and the intent is launched without
            // them.
            StatisticLogger.logException(this.helper.bizContext, "", "ErrIntentEx", e);
        }
        intent.setClassName(packageName, className);
        try {
            if (this.helper.activity != null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                this.helper.activity.startActivity(intent);
                // Records in milliseconds how long the startActivity call took.
                StatisticLogger.logEvent(this.helper.bizContext, "", "stAct2", (SystemClock.elapsedRealtime() - elapsedRealtime) + "");
            } else {
                StatisticLogger.logError(this.helper.bizContext, "", "ErrActNull", "");
                Context context = this.helper.bizContext.getContext();
                // With no context, nothing is launched, yet onActivityStarted below still runs.
                if (context != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Throwable e) {
            StatisticLogger.logException(this.helper.bizContext, "", "ErrActNull", e);
            // Rethrowing after logging means onActivityStarted is skipped when the launch fails.
            throw e;
        }
        this.helper.startListener.onActivityStarted();
    }

    @Override
    public boolean isHideLoadingScreen() {
        return false;
    }

    @Override
    public void payEnd(boolean success, String result) {
    }
}
