// Stand-in for the customer-service chat SDK's intent builder (see u785).
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class u789 {
    private final Context context;
    private String customizedId;
    private HashMap<String, String> clientInfo;

    public u789(Context context) {
        this.context = context;
    }

    /** Sets the caller's own id for the client. */
    public u789 ؠ(String id) {
        this.customizedId = id;
        return this;
    }

    /** Sets the client's information shown to the agent. */
    public u789 ֏(HashMap<String, String> info) {
        this.clientInfo = info;
        return this;
    }

    /** Builds the intent that opens the chat screen. */
    public Intent ֏() {
        Intent intent = new Intent(context, ChatScreenActivity.class);
        intent.putExtra(ChatScreenActivity.EXTRA_CUSTOMIZED_ID, customizedId);
        intent.putExtra(ChatScreenActivity.EXTRA_CLIENT_INFO, clientInfo);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
