// Stand-in for the WeChat open SDK (no registry serves it). There is no WeChat app here: a request is
// only kept (lastReq) once an app id is registered, and no pay result is ever reported by the stand-in.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    public static PayReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredId;

            @Override
            public boolean registerApp(String id) {
                registeredId = id;
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (registeredId == null || registeredId.isEmpty())
                    return false;
                lastReq = req;
                return true;
            }
        };
    }
}
