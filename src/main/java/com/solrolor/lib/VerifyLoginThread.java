package com.solrolor.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hello.wxspmy.R;
import com.solrolor.lib.bean.GetVerificationCodeResponse;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoResponse;

import unnamed.AppFlags;

/**
 * One step of the phone login, off the main thread, reported to the dialog's handler.
 * Code request: 0 started, 1 failed (obj: the server's message), 4 code sent (login allowed), then 3
 * once a second with the countdown text for the button and 2 when the countdown is over.
 * Login with the code: 0 started, 1 failed (obj: the server's message), 2 logged in: the login is
 * saved (AppFlags.loggedIn set) and the account's order info fetched and cached.
 * Once cancelled, the thread reports nothing more.
 */
public class VerifyLoginThread extends Thread {
    public volatile boolean cancelled = false;
    private final Context context;
    private final Handler handler;
    private final boolean requestCode;
    private final String username;
    private final String code;

    public VerifyLoginThread(Context context, Handler handler, boolean requestCode, String username, String code) {
        this.context = context;
        this.handler = handler;
        this.requestCode = requestCode;
        this.username = username;
        this.code = code;
    }

    private void send(int what, Object obj) {
        if (!cancelled)
            handler.sendMessage(Message.obtain(handler, what, obj));
    }

    @Override
    public void run() {
        send(0, null);
        if (requestCode)
            requestCode();
        else
            login();
    }

    private void requestCode() {
        GetVerificationCodeResponse response = BeautyApi.getVerificationCode(username);
        if (response == null || response.getState() != 0) {
            send(1, response != null && response.getMsg() != null ? response.getMsg() : "");
            return;
        }
        send(4, null);
        try {
            for (int left = 60; left > 0 && !cancelled; left--) {
                send(3, context.getString(R.string.login_code_countdown, left));
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            return;
        }
        send(2, null);
    }

    private void login() {
        LoginResponse response = BeautyApi.login(username, code);
        if (cancelled)
            return;
        if (response == null || response.getState() != 0 || !response.isAlive()) {
            send(1, response != null && response.getMsg() != null ? response.getMsg() : "");
            return;
        }
        BeautyDataStore.saveLogin(context, response);
        AppFlags.loggedIn = true;
        OrderInfoResponse info = BeautyApi.getOrderInfoAppUser(response.getUid(), response.getToken());
        if (info != null && info.getStatus() == 0) {
            BeautyDataStore.saveOrderInfo(context, info);
            BeautyDataStore.markInfoCheckTime(context);
        }
        send(2, null);
    }
}
