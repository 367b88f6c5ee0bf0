/*
 * Builds the lowercased JSON body that BeautyApi.getChannelInfo and getChannelMessage post with
 * their query strings. It fills an OrderInfoRequest from DeviceInfo and, when
 * AppFlags.payBackupEnabled is set, adds backup fields from PayManager and the order info stored
 * in BeautyDataStore. decode is a separate helper that reverses a two-key alternating XOR.
 */
package com.solrolor.lib;

import com.com.wechat.special.lib.PayStatus;
import com.google.gson.Gson;
import com.solrolor.lib.pay.PayManager;
import com.welnovia.lib.component.NativeManager;
import com.solrolor.lib.bean.OrderInfoRequest;
import com.solrolor.lib.bean.OrderInfoResponse;

import unnamed.ProxyApplication;
import unnamed.AppFlags;

public class OrderInfoJsonBuilder {

    public static String build() {
        try {
            OrderInfoRequest request = new OrderInfoRequest();

            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.appId));
            request.setAndroidver(DeviceInfo.androidId);
            request.setModel(DeviceInfo.model);
            // Unlike the body built inside BeautyApi, md5 comes from NativeManager.getinfo using
            // the application context, so ProxyApplication must already be initialised.
            request.setMd5(NativeManager.getinfo(ProxyApplication.getInstance().getContext()));
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.sdkVersion);

            // bakid, baktime and isf follow the same rules as in BeautyApi. Price types 1 and 4
            // send a baktime of -1, and isf is 1 only when the stored and local price types differ
            // across {1,4}, or when both fall outside it and payTime exceeds the stored end time
            // by more than 86400000.
            if (AppFlags.payBackupEnabled) {
                try {
                    PayData userData = PayManager.getPayData();
                    if (userData != null) {
                        request.setBakid(userData.uniqueId);
                        if (userData.priceType == 1 || userData.priceType == 4)
                            request.setBaktime(-1L);
                        else
                            request.setBaktime(userData.payTime);
                        OrderInfoResponse orderInfo = BeautyDataStore.getOrderInfo(ProxyApplication.getInstance().getContext());
                        boolean shouldPush = false;
                        if (orderInfo != null && !PayStatus.isExpired()) {
                            if (userData.priceType == 1 || userData.priceType == 4) {
                                int pricetype = orderInfo.getPricetype();
                                if (pricetype != 1 && pricetype != 4)
                                    shouldPush = true;
                            } else {
                                int pricetype = orderInfo.getPricetype();
                                if (pricetype == 1 || pricetype == 4)
                                    shouldPush = true;
                                else if (userData.payTime - orderInfo.getEndtime() > 86400000L)
                                    shouldPush = true;
                            }
                        }
                        request.setIsf(shouldPush ? 1 : 0);
                    }
                } catch (Exception e) {
                    // A failure in the backup block is printed and skipped, so the body is still
                    // produced.
                    e.printStackTrace();
                }
            } else {
                request.setBakid("");
                request.setBaktime(0L);
                request.setIsf(0);
            }

            Gson gson = new Gson();
            // The whole JSON text is lowercased, field names and values alike, so any mixed-case
            // value such as a model name reaches the server in lowercase.
            return gson.toJson(request).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Undoes the alternating XOR applied to obfuscated strings, walking from the end.
    public static String decode(Object encoded) {
        // The last index is XORed with 0x7a and the one before it with 0x3a, alternating toward
        // index 0; for length 3 the keys for indexes 2,1,0 are 0x7a,0x3a,0x7a.
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 0x7a);
            int prev = i - 1;
            if (prev < 0)
                break;
            chars[prev] = (char) (s.charAt(prev) ^ 0x3a);
            i = prev - 1;
        }
        return new String(chars);
    }
}
