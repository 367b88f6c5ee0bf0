/*
 * Opens a customer service chat and closes itself at once. It compares the app's package name to
 * pick one of two decoded keys, then passes that key with a callback to u785. On success, it
 * gathers DeviceInfo values into a map and starts the intent that u789 builds from them.
 */
package com.solrolor.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import com.meiqia.meiqiasdk.util.u785;
import com.meiqia.meiqiasdk.util.u789;
import unnamed.ErrorMessages;
import unnamed.LogoffDialog;
import unnamed.ReflectionUtils;
import unnamed.ResourceIds;
import unnamed.StringCallback;
import unnamed.StringDecoder2;

public class CustomerServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_customerservice);
        startCustomerService();
        // This runs right after the request is sent, so any chat screen comes only from the
        // callback below.
        finish();
    }

    private void startCustomerService() {
        u785.֏(CustomerServiceActivity.this, DeviceInfo.packageName.equals(LogoffDialog.decode("")) ? StringDecoder2.decode("") : LogoffDialog.decode(""), new StringCallback() {
            @Override
            public void onSuccess(String s) {
                u785.ހ = false;
                // Four entries use decoded keys; if two keys decode to the same text, the later
                // put overwrites the earlier value.
                HashMap<String, String> clientInfo = new HashMap<>();
                clientInfo.put(ErrorMessages.get(""), DeviceInfo.imei);
                clientInfo.put(ReflectionUtils.get((Object) ""), DeviceInfo.uniqueId);
                clientInfo.put(ErrorMessages.get(""), DeviceInfo.androidId);
                clientInfo.put(ReflectionUtils.get((Object) ""), DeviceInfo.packageName);
                // 通过这个函数把当前咨询人的数据添加到下面的构建器里啊
                Intent intent = new u789(CustomerServiceActivity.this)
                        .ؠ(DeviceInfo.uniqueId)
                        .֏(clientInfo)
                        .֏();
                CustomerServiceActivity.this.startActivity(intent);
            }

            // Failures are ignored, so no chat screen opens and no error is shown.
            @Override
            public void onFailure(int code, String error) {
            }
        });
    }
}
