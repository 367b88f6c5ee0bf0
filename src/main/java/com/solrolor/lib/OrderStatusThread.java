package com.solrolor.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrolor.lib.bean.GetIsPayResponse;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.pay.PayManager;

import unnamed.PayNotifier;

/**
 * Asks the server whether an order is paid (getIsPay). When it is, the order info of the account
 * (or of the device when no one is logged in) is fetched again and cached, so PayStatus shows what
 * the server holds; then the callback's onSuccess runs, else its onFailure.
 */
public class OrderStatusThread extends Thread {
    private final Context context;
    private final String uid;
    private final String token;
    private final String orderNo;
    private final PayNotifier.Callback callback;

    public OrderStatusThread(Context context, String uid, String token, String orderNo, PayNotifier.Callback callback) {
        this.context = context;
        this.uid = uid;
        this.token = token;
        this.orderNo = orderNo;
        this.callback = callback;
    }

    // Returns the value unchanged; the string stays hidden.
    public static String decode(String s) {
        return s;
    }

    @Override
    public void run() {
        GetIsPayResponse response = BeautyApi.getIsPay(uid, token, orderNo);
        final boolean paid = response != null && response.getState() == 0 && refreshOrderInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid)
                    callback.onSuccess();
                else
                    callback.onFailure();
            }
        });
    }

    private boolean refreshOrderInfo() {
        boolean account = uid != null && !uid.isEmpty();
        OrderInfoResponse info = account ? BeautyApi.getOrderInfoAppUser(uid, token) : BeautyApi.getOrderInfo();
        if (info == null || info.getStatus() != 0)
            return false;
        BeautyDataStore.saveOrderInfo(context, info);
        BeautyDataStore.markInfoCheckTime(context);
        if (!account)
            PayManager.setPayStatus(0);
        return true;
    }
}
