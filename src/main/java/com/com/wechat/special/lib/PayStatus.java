package com.com.wechat.special.lib;

import android.content.Context;

import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.bean.OrderInfoResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppFlags;
import unnamed.ProxyApplication;

// The VIP state of the cached order info (isfree 1: no paid VIP; pricetype 1 or 4: paid for life).
public class PayStatus {

    private final OrderInfoResponse info;
    private final boolean loginCheck;

    public PayStatus(Context context) {
        this(context, true);
    }

    // loginCheck: paying needs a logged-in account while login is on.
    public PayStatus(Context context, boolean loginCheck) {
        this.info = BeautyDataStore.getOrderInfo(context);
        this.loginCheck = loginCheck;
    }

    // -1 no order info, 0 free user, 1 VIP ended, 2 VIP until the end date, 3 VIP for life.
    public int getStatusCode() {
        if (info == null)
            return -1;
        if (info.getIsFree() == 1)
            return 0;
        if (info.getPricetype() == 1 || info.getPricetype() == 4)
            return 3;
        return info.getEndtime() > System.currentTimeMillis() ? 2 : 1;
    }

    // The server's end date text, else the saved end time.
    public String getEndDateText() {
        if (info == null)
            return "";
        if (info.getEnddate() != null && !info.getEnddate().isEmpty())
            return info.getEnddate();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(info.getEndtime()));
    }

    public boolean isLoginRequired() {
        return loginCheck && AppFlags.loginEnabled;
    }

    // True when there is no order info or its period (free or paid, not for life) has passed.
    public static boolean isExpired() {
        PayStatus status = new PayStatus(ProxyApplication.getInstance().getContext());
        return status.info == null || (status.getStatusCode() != 3 && status.info.getEndtime() <= System.currentTimeMillis());
    }
}
