/*
 * Builds an Alipay order string from device and login details and runs the payment off the calling
 * thread. submitOrder fills a SaveOrderRequest, turns it into parameters and a signed query
 * through PayServiceNameResolver, and joins the two with a delimiter. It then calls PayTask.payV2
 * on a new thread. The raw result map is posted to the Handler given at construction, as a message
 * whose what equals MSG_PAY_RESULT, so that Handler is where the caller reads the outcome.
 */
package com.solrolor.lib.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.SaveOrderRequest;

import java.util.Map;

import unnamed.AppFlags;
import unnamed.HookHandlerRegistry;
import unnamed.ProxyApplication;

public class AlipayOrderHelper
{

    /**
     * Matches the what value that submitOrder sets on the result message, so a receiving Handler
     * can check for 1.
     */
    public static final int MSG_PAY_RESULT = 1;
    public static final String DEFAULT_VALUE_1 = "";
    public static final String DEFAULT_VALUE_2 = "";
    public static final String DEFAULT_VALUE_3 = "";
    private Activity activity;
    private Handler handler;

    public AlipayOrderHelper(Activity activity, Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    public void submitOrder(int id, String title, String subject, String price)
    {
        // && binds tighter than ||, so the method returns early when the first value is empty, or
        // when both the second and third are empty.
        if (TextUtils.isEmpty(DEFAULT_VALUE_1) || TextUtils.isEmpty(DEFAULT_VALUE_2) && TextUtils.isEmpty(DEFAULT_VALUE_3))
            return;
        SaveOrderRequest req = new SaveOrderRequest();
        req.setPackageX(DeviceInfo.packageName);
        req.setUniqueid(DeviceInfo.uniqueId);
        req.setImei(DeviceInfo.imei);
        // Integer.parseInt throws NumberFormatException if DeviceInfo.appId is not a decimal
        // integer, and that exception leaves submitOrder before any thread starts.
        req.setChanleid(Integer.parseInt(DeviceInfo.appId));
        req.setVer(DeviceInfo.androidId);
        req.setModel(DeviceInfo.model);
        req.setType(id);
        req.setMachinemac("");
        req.setMd5(DeviceInfo.channel);
        req.setAppvercode(DeviceInfo.versionCode);
        req.setUid("");
        // The uid stays empty unless AppFlags.uidRequired is set and a stored login exists that
        // reports isAlive.
        if (AppFlags.uidRequired)
        {
            LoginResponse response = BeautyDataStore.getLogin(ProxyApplication.getInstance().getContext());
            if (response != null && response.isAlive())
                req.setUid(response.getUid());
        }
        Map<String, String> orderParams = PayServiceNameResolver.buildParams("", title, subject, price, req);
        String orderParam = PayServiceNameResolver.toQueryString(orderParams);
        String sign = PayServiceNameResolver.buildSignedQuery(orderParams, "", true);
        // The final order string is the unsigned query, then the HookHandlerRegistry delimiter,
        // then the signed query, in that order.
        final String orderInfo = (new StringBuilder(String.valueOf(orderParam))).append(HookHandlerRegistry.delimiter(";")).append(sign).toString();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run()
            {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
                // The true argument asks the SDK to show its loading indicator.
                Map<String, String> result = (new PayTask(activity)).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // sendMessage hands the map to the Handler's looper thread, so UI work on the
                // result can be done there instead of on this worker thread.
                handler.sendMessage(msg);
            }
        };
        (new Thread(payRunnable)).start();
    }
}
