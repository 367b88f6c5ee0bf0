// Stand-in for the customer-service chat SDK (not served by any registry): only the members the
// program calls, under the SDK's own names. It checks the app key and opens a plain chat screen.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import java.util.UUID;

import unnamed.StringCallback;

public class u785 {
    /** Display flag the caller switches off before opening the chat. */
    public static boolean ހ = true;

    private static String clientId;

    /** Initialises the SDK with an app key; an empty key fails as the service would. */
    public static void ֏(Context context, String key, StringCallback callback) {
        if (key == null || key.isEmpty()) {
            callback.onFailure(400, "app key is empty");
            return;
        }
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
        }
        callback.onSuccess(clientId);
    }
}
