package com.solrolor.lib.pay;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrolor.lib.bean.SaveOrderRequest;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Builds the order string of an app pay: the order's parameters (the business content as JSON, with
 * the order request passed back to the server), their query string, and the RSA signature of them.
 */
public class PayServiceNameResolver {

    public static Map<String, String> buildParams(String appId, String title, String subject, String price, SaveOrderRequest req) {
        JsonObject biz = new JsonObject();
        biz.addProperty("timeout_express", "30m");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        biz.addProperty("total_amount", price);
        biz.addProperty("subject", subject);
        biz.addProperty("body", title);
        biz.addProperty("out_trade_no", newTradeNo());
        biz.addProperty("passback_params", new Gson().toJson(req));

        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_id", appId);
        params.put("biz_content", biz.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    // key=value pairs in key order, joined by '&'; values URL-encoded when encode is set.
    private static String join(Map<String, String> params, boolean encode) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0)
                sb.append('&');
            String value = e.getValue() == null ? "" : e.getValue();
            sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
        }
        return sb.toString();
    }

    public static String toQueryString(Map<String, String> params) {
        try {
            return join(params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // "sign=" and the URL-encoded RSA signature (SHA256 when rsa2, else SHA1) of the plain pairs,
    // made with the PKCS8 private key in Base64; "" when the key cannot sign.
    public static String buildSignedQuery(Map<String, String> params, String privateKey, boolean rsa2) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(join(params, false).getBytes("UTF-8"));
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return "sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String newTradeNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (1000 + new Random().nextInt(9000));
    }
}
