/*
 * Wraps each backend call of the app as a static method that fills a request bean from the static
 * DeviceInfo fields, serializes it with Gson, posts it through JsonHttpClient.send and parses the
 * reply into a response bean. Every method catches its own exceptions and signals failure by
 * returning null (getFParams returns an empty string instead), so callers never see a thrown
 * error. The order-info requests also carry payment backup fields taken from PayManager and the
 * order info stored in BeautyDataStore. That logic appears three times: in getOrderInfoAppUser, in
 * buildOrderInfoJson and in OrderInfoJsonBuilder.build.
 */
package com.solrolor.lib;

import com.com.wechat.special.lib.PayStatus;
import com.google.gson.Gson;
import com.solrolor.lib.pay.PayManager;
import com.welnovia.lib.utils.DebugConfig;
import com.solrolor.lib.bean.ChanelMessageResponse;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetIsPayRequest;
import com.solrolor.lib.bean.GetIsPayResponse;
import com.solrolor.lib.bean.GetOtherfileRequest;
import com.solrolor.lib.bean.GetOtherfileResponse;
import com.solrolor.lib.bean.GetSplashADRequest;
import com.solrolor.lib.bean.GetSplashADResponse;
import com.solrolor.lib.bean.GetVerificationCodeRequest;
import com.solrolor.lib.bean.GetVerificationCodeResponse;
import com.solrolor.lib.bean.GetWxOtherfileRequest;
import com.solrolor.lib.bean.GetWxOtherfileResponse;
import com.solrolor.lib.bean.LoginRequest;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoAppUserRequest;
import com.solrolor.lib.bean.OrderInfoRequest;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.bean.SaveExceptionRequest;
import com.solrolor.lib.bean.SaveOrderRequest;
import com.solrolor.lib.bean.UpgradeRequest;
import com.solrolor.lib.bean.UpgradeResponse;
import com.solrolor.lib.bean.UserlogoutRequest;
import com.solrolor.lib.bean.UserlogoutResponse;

import java.net.URLEncoder;

import org.json.JSONObject;

import unnamed.JsonHttpClient;
import unnamed.ProxyApplication;
import unnamed.AppFlags;
import unnamed.StringDecoder3;

/**
 * Stateless: it holds no fields, and every request reads the shared DeviceInfo values at the
 * moment it is called, so those values must be filled in before any method runs.
 */
public class BeautyApi {

    /**
     * Returns the parsed login reply, or null if building, sending or parsing fails; the outcome
     * of the login itself is left to the fields of the response.
     */
    public static LoginResponse login(String username, String mcode) {
        LoginResponse response = null;

        try {
            LoginRequest request = new LoginRequest();
            request.setAndroidid(DeviceInfo.androidId);
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            // Integer.parseInt throws NumberFormatException when DeviceInfo.appId is not numeric,
            // and the catch below turns that into a null result before any request is sent.
            request.setChanleid(Integer.parseInt(DeviceInfo.appId));
            request.setModel(DeviceInfo.model);
            request.setPkey(DeviceInfo.channel);
            request.setUsername(username);
            request.setMcode(mcode);

            Gson gson = new Gson();
            String json = gson.toJson(request);
            String url = "";
            json = JsonHttpClient.send(url, json);
            response = gson.fromJson(json, LoginResponse.class);

            // Gson returns null for an empty reply body, so the caller's username is stored only
            // on a response that really exists.
            if (response != null)
                response.setUsername(username);
        } catch (Exception e) {
            // Stack traces are printed only in debug builds; in every case the failure reaches the
            // caller only as a null return.
            if (DebugConfig.enabled) e.printStackTrace();
        }

        return response;
    }

    /**
     * Asks the server for a verification code for the given username and returns the reply
     * unchanged, with no status check; it returns null only when an exception is thrown.
     */
    public static GetVerificationCodeResponse getVerificationCode(String username) {
        String json;
        try {
            GetVerificationCodeRequest request = new GetVerificationCodeRequest();
            request.setAndroidid(DeviceInfo.androidId);
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.appId));
            request.setModel(DeviceInfo.model);
            request.setPkey(DeviceInfo.channel);
            request.setUsername(username);

            Gson gson = new Gson();
            json = gson.toJson(request);
            String url = "http://www.service-host.example:8089/api/Beauty/GetVerificationCode";
            json = JsonHttpClient.send(url, json);
            return gson.fromJson(json, GetVerificationCodeResponse.class);
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts the order-info body built by buildOrderInfoJson and returns the reply only when its
     * status is 0.
     */
    public static OrderInfoResponse getOrderInfo() {
        OrderInfoResponse result = null;

        try {
            Gson gson = new Gson();
            String url = "http://www.service-host.example:8089/api/Beauty/NewOrderInfo";
            // If building the body fails, buildOrderInfoJson returns an empty string, and that
            // empty body is still sent.
            String requestJson = buildOrderInfoJson();
            String responseJson = JsonHttpClient.send(url, requestJson);
            result = gson.fromJson(responseJson, OrderInfoResponse.class);
            // A null parse makes getStatus throw; the catch then returns the still-null result, so
            // a missing reply and a nonzero status both give null.
            if (result.getStatus() != 0)
                return null;
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as getOrderInfo, but it also sends the user's UID and token, and it builds its payment
     * backup fields inline rather than through buildOrderInfoJson.
     */
    public static OrderInfoResponse getOrderInfoAppUser(String UID, String Token) {
        OrderInfoResponse result = null;

        try {
            OrderInfoAppUserRequest request = new OrderInfoAppUserRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.appId));
            request.setAndroidver(DeviceInfo.androidId);
            request.setModel(DeviceInfo.model);
            request.setMd5(DeviceInfo.channel);
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.sdkVersion);
            request.setUid(UID);
            request.setToken(Token);

            // When backup is enabled but PayManager has no data, bakid, baktime and isf are never
            // set and keep the bean's defaults.
            if (AppFlags.payBackupEnabled) {
                try {
                    PayData data = PayManager.getPayData();
                    if (data != null) {
                        request.setBakid(data.uniqueId);
                        // Price types 1 and 4 send a baktime of -1 in place of the payment time;
                        // every other type sends data.payTime.
                        if (data.priceType == 1 || data.priceType == 4)
                            request.setBaktime(-1L);
                        else
                            request.setBaktime(data.payTime);
                        OrderInfoResponse orderInfo = BeautyDataStore.getOrderInfo(ProxyApplication.getInstance().getContext());
                        boolean shouldPush = false;
                        // isf becomes 1 only when a stored order exists and PayStatus is not
                        // expired. It is set when the local price type is in {1,4} and the stored
                        // one is not, when the local type is outside {1,4} and the stored one is
                        // inside, or when both are outside and payTime exceeds the stored end time
                        // by more than 86400000.
                        if (orderInfo != null && !PayStatus.isExpired()) {
                            if (data.priceType == 1 || data.priceType == 4) {
                                int type = orderInfo.getPricetype();
                                if (type != 1 && type != 4)
                                    shouldPush = true;
                            } else {
                                // Example: local type 2, stored type 3, payTime 200000000, endtime
                                // 100000000; the difference is 100000000, which is more than
                                // 86400000, so isf is 1. With endtime 150000000 the difference is
                                // 50000000 and isf stays 0.
                                int type = orderInfo.getPricetype();
                                if (type == 1 || type == 4)
                                    shouldPush = true;
                                else if (data.payTime - orderInfo.getEndtime() > 86400000L)
                                    shouldPush = true;
                            }
                        }
                        request.setIsf(shouldPush ? 1 : 0);
                    }
                } catch (Exception e) {
                    // An exception here is printed even outside debug builds, and the request is
                    // still sent with whatever backup fields were set before the failure.
                    e.printStackTrace();
                }
            } else {
                // With backup disabled the three fields are sent with explicit neutral values
                // rather than left unset.
                request.setBakid("");
                request.setBaktime(0L);
                request.setIsf(0);
            }

            Gson gson = new Gson();
            String url = "http://www.service-host.example:8089/api/Beauty/NewOrderInfoAppUser";
            String requestJson = gson.toJson(request);
            String responseJson = JsonHttpClient.send(url, requestJson);
            result = gson.fromJson(responseJson, OrderInfoResponse.class);
            // As in getOrderInfo, a null reply or a nonzero status gives null.
            if (result.getStatus() != 0)
                return null;
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return result;
    }

    /**
     * Reports an order of the given type and returns the server's order info on status 0. The ver
     * field receives DeviceInfo.androidId, and machinemac is always sent empty.
     */
    public static OrderInfoResponse saveOrder(int type) {
        OrderInfoResponse result = null;

        try {
            SaveOrderRequest request = new SaveOrderRequest();
            request.setPackageX(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.appId));
            request.setVer(DeviceInfo.androidId);
            request.setModel(DeviceInfo.model);
            request.setType(type);
            request.setMachinemac("");
            request.setMd5(DeviceInfo.channel);
            request.setAppvercode(DeviceInfo.versionCode);
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.sdkVersion);

            Gson gson = new Gson();
            String url = "http://www.service-host.example:8089/api/Beauty/NewSaveOrder";
            String requestJson = gson.toJson(request);
            String responseJson = JsonHttpClient.send(url, requestJson);

            result = gson.fromJson(responseJson, OrderInfoResponse.class);
            if (result.getStatus() != 0)
                return null;
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the package, channel id and version code, and returns the upgrade reply only when its
     * status is 0.
     */
    public static UpgradeResponse getUpgrade() {
        UpgradeResponse result = null;

        try {
            UpgradeRequest request = new UpgradeRequest();
            request.setPackageX(DeviceInfo.packageName);
            request.setChanleid(Integer.parseInt(DeviceInfo.appId));
            request.setVer(DeviceInfo.versionCode);

            Gson gson = new Gson();
            String url = "";
            String requestJson = gson.toJson(request);
            String responseJson = JsonHttpClient.send(url, requestJson);

            result = gson.fromJson(responseJson, UpgradeResponse.class);
            if (result.getStatus() != 0)
                return null;
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests the file entry for the given fType and returns the reply with no status check; it
     * returns null only on an exception.
     */
    public static GetOtherfileResponse getOtherfile(int fType) {
        try {
            GetOtherfileRequest request = new GetOtherfileRequest();
            request.setAndroidid(DeviceInfo.androidId);
            request.setPackagename(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.appId));
            request.setModel(DeviceInfo.model);
            request.setMd5(DeviceInfo.channel);
            request.setAppvercode(DeviceInfo.versionCode);
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.sdkVersion);
            request.setFtype(fType);

            Gson gson = new Gson();
            String url = "http://www.service-host.example:8089/api/Beauty/GetOtherfile";
            String requestJson = gson.toJson(request);
            String responseJson = JsonHttpClient.send(url, requestJson);

            return gson.fromJson(responseJson, GetOtherfileResponse.class);
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return null;
    }

    /**
     * Puts package name, app id and version code into the query string and posts the
     * OrderInfoJsonBuilder body; it succeeds only when the reply's state field (not status) is 0.
     */
    public static ChannelInfoResponse getChannelInfo() {
        ChannelInfoResponse result = null;

        try {
            String url = "http://www.service-host.example:8089/api/Beauty/ChannelInfoNew?packagename=%s&channelid=%s&ver=%s";
            // This body comes from OrderInfoJsonBuilder, which fills md5 from NativeManager and
            // lowercases the JSON, unlike the buildOrderInfoJson body used by getOrderInfo.
            String params = OrderInfoJsonBuilder.build();
            // String.format inserts the three values as they are, without URL encoding.
            String param  = String.format(url, DeviceInfo.packageName, DeviceInfo.appId, DeviceInfo.versionCode);
            String r = JsonHttpClient.send(param, params);

            Gson gson = new Gson();
            result = gson.fromJson(r, ChannelInfoResponse.class);
            if (result.getState() != 0)
                return null;
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return result;
    }

    /**
     * Has three outcomes: the content string when the status key reads 0, an empty string when
     * that content equals the StringDecoder3 marker, and null when the status is nonzero or any
     * step throws.
     */
    public static String getKfInfo() {
        String result = "";
        try {
            String url = "http://www.service-host.example:8089/api/Beauty/GetKfInfo?packagename=%s";
            String param  = String.format(url, DeviceInfo.packageName);
            String r = JsonHttpClient.send(param, "");

            JSONObject jObject = new JSONObject(r);
            // The key checked for the zero status is produced at runtime by BeautyDataStore.decode
            // rather than written as a literal.
            if (jObject.getInt(BeautyDataStore.decode((Object) "")) == 0) {
                String s = jObject.getString("content");
                if (s != null && s.equals(StringDecoder3.decode((Object) "")))
                    return result;
                result = s;
                return result;
            }
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return null;
    }

    /**
     * Never returns null: it gives the non-empty value read from the reply, or an empty string on
     * a nonzero status, an empty value or any exception.
     */
    public static String getFParams() {
        try {
            String url = "http://www.service-host.example:8089/api/Beauty/GetFParams?brand=%s&model=%s";
            // Brand and model may contain spaces or other reserved characters, so they are
            // URL-encoded before being placed in the query string.
            String param  = String.format(url, URLEncoder.encode(DeviceInfo.brand), URLEncoder.encode(DeviceInfo.model));
            String r = JsonHttpClient.send(param, "");

            JSONObject jObject = new JSONObject(r);
            if (jObject.getInt(BeautyDataStore.decode((Object) "")) == 0) {
                String s = jObject.getString(StringDecoder3.decode((Object) ""));
                if (!s.isEmpty())
                    return s;
            }
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return "";
    }

    /**
     * Built exactly like getOtherfile but posted to a different endpoint; it returns the parsed
     * reply with no status check, or null on an exception.
     */
    public static GetWxOtherfileResponse getWxOtherfile(int fType) {
        try {
            GetWxOtherfileRequest request = new GetWxOtherfileRequest();
            request.setAndroidid(DeviceInfo.androidId);
            request.setPackagename(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.appId));
            request.setModel(DeviceInfo.model);
            request.setMd5(DeviceInfo.channel);
            request.setAppvercode(DeviceInfo.versionCode);
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.sdkVersion);
            request.setFtype(fType);

            Gson gson = new Gson();
            String url = "http://www.service-host.example:8089/api/Beauty/GetWxOtherfile";
            String requestJson = gson.toJson(request);
            String responseJson = JsonHttpClient.send(url, requestJson);

            return gson.fromJson(responseJson, GetWxOtherfileResponse.class);
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return null;
    }

    /**
     * Built like getChannelInfo, with the same query parameters and OrderInfoJsonBuilder body; it
     * returns the message reply only when its state is 0.
     */
    public static ChanelMessageResponse getChannelMessage() {
        ChanelMessageResponse result = null;

        try {
            String url = "http://www.service-host.example:8089/api/Beauty/GetChannelMsgeInfo?packagename=%s&channelid=%s&ver=%s";
            String params = OrderInfoJsonBuilder.build();
            String param  = String.format(url, DeviceInfo.packageName, DeviceInfo.appId, DeviceInfo.versionCode);
            String r = JsonHttpClient.send(param, params);

            Gson gson = new Gson();
            result = gson.fromJson(r, ChanelMessageResponse.class);
            if (result.getState() != 0)
                return null;
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks a payment by UID, token and prepay id and returns the reply with no status check,
     * leaving interpretation to the caller; an exception gives null.
     */
    public static GetIsPayResponse getIsPay(String UID, String token, String prepayID) {
        try {
            GetIsPayRequest request = new GetIsPayRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            // The app id is passed here as a string without parseInt, so a non-numeric id does not
            // abort this request.
            request.setChannelid(DeviceInfo.appId);
            request.setUid(UID);
            request.setToken(token);
            request.setPrepayId(prepayID);
            request.setPkey(DeviceInfo.channel);
            request.setImei(DeviceInfo.imei);
            request.setAndroidid(DeviceInfo.androidId);
            request.setAndroidvername(DeviceInfo.sdkVersion);
            request.setBrand(DeviceInfo.brand);
            request.setModel(DeviceInfo.model);
            request.setUniqueid(DeviceInfo.uniqueId);

            Gson gson = new Gson();
            String url = "";
            String requestJson = gson.toJson(request);
            String responseJson = JsonHttpClient.send(url, requestJson);

            return gson.fromJson(responseJson, GetIsPayResponse.class);
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the token and UID to log the user out and returns the raw reply, or null on an
     * exception.
     */
    public static UserlogoutResponse logout(String UID, String token) {
        try {
            UserlogoutRequest request = new UserlogoutRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setChanleid(DeviceInfo.appId);
            request.setToken(token);
            request.setUid(UID);

            Gson gson = new Gson();
            String url = "http://www.service-host.example:8089/api/Beauty/Userlogout";
            String requestJson = gson.toJson(request);
            String responseJson = JsonHttpClient.send(url, requestJson);

            return gson.fromJson(responseJson, UserlogoutResponse.class);
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests the splash ad for this package, channel and device, and returns the reply unchanged
     * or null on an exception.
     */
    public static GetSplashADResponse getSplashAd() {
        try {
            GetSplashADRequest request = new GetSplashADRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setChanleid(DeviceInfo.appId);
            request.setBrand(DeviceInfo.brand);
            request.setModel(DeviceInfo.model);
            request.setSvername(DeviceInfo.sdkVersion);

            Gson gson = new Gson();
            String url = "http://www.service-host.example:8089/api/Beauty/GetNewSplashAD";
            String requestJson = gson.toJson(request);
            String responseJson = JsonHttpClient.send(url, requestJson);

            return gson.fromJson(responseJson, GetSplashADResponse.class);
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports an error message with a numeric type. The reply is parsed as a ChanelMessageResponse
     * and kept only when its state is 0.
     */
    public static ChanelMessageResponse saveException(int type, String errorMsg) {
        ChanelMessageResponse result = null;
        try {
            SaveExceptionRequest request = new SaveExceptionRequest();
            request.setPackageX(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.appId));
            request.setVer(DeviceInfo.androidId);
            request.setModel(DeviceInfo.model);
            request.setType(type);
            request.setMachinemac("");
            request.setMd5(DeviceInfo.channel);
            request.setAppvercode(DeviceInfo.versionCode);
            request.setAndroidvercode(DeviceInfo.sdkVersion);
            request.setErrormsg(errorMsg);

            Gson gson = new Gson();
            String url = "http://www.service-host.example:8089/api/Beauty/SaveError";
            String requestJson = gson.toJson(request);
            String responseJson = JsonHttpClient.send(url, requestJson);
            result = gson.fromJson(responseJson, ChanelMessageResponse.class);
            if (result.getState() != 0)
                return null;
        } catch (Exception e) {
            if (DebugConfig.enabled) e.printStackTrace();
        }
        return result;
    }

    // Undoes the alternating XOR applied to obfuscated strings, walking from the end.
    public static String decode(Object encoded) {
        // A non-String argument throws ClassCastException here and a null one throws
        // NullPointerException; neither is caught.
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        // Keys are assigned from the end of the string: the last index always uses 0x2b and the
        // one before it uses 0x1e. For length 4, indexes 3,2,1,0 use 0x2b,0x1e,0x2b,0x1e, and for
        // length 3, indexes 2,1,0 use 0x2b,0x1e,0x2b.
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 0x2b);
            int prev = i - 1;
            // For an odd length the walk ends at index 0 after its 0x2b step, so there is no
            // earlier index to pair with it.
            if (prev < 0)
                break;
            chars[prev] = (char) (s.charAt(prev) ^ 0x1e);
            i = prev - 1;
        }
        return new String(chars);
    }

    /**
     * Performs no transformation: it only casts its argument to String.
     */
    public static String decodeString(Object encoded) {
        return (String) encoded;
    }

    /**
     * Builds the body for getOrderInfo: device fields with md5 taken from DeviceInfo.channel, plus
     * the same payment backup fields and isf rules as getOrderInfoAppUser. The JSON is not
     * lowercased.
     */
    private static String buildOrderInfoJson() {
        try {
            OrderInfoRequest request = new OrderInfoRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.appId));
            request.setAndroidver(DeviceInfo.androidId);
            request.setModel(DeviceInfo.model);
            request.setMd5(DeviceInfo.channel);
            request.setBrand(DeviceInfo.brand);
            request.setSvername(DeviceInfo.sdkVersion);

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
                    // As in getOrderInfoAppUser, a failure here is printed unconditionally and
                    // serialization still goes ahead with any fields already set.
                    e.printStackTrace();
                }
            } else {
                request.setBakid("");
                request.setBaktime(0L);
                request.setIsf(0);
            }

            Gson gson = new Gson();
            return gson.toJson(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string is returned only when the outer block throws, for example when parseInt
        // rejects the app id.
        return "";
    }
}
