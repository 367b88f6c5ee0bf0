/*
 * Shows an order's title, pay type and price from the launching Intent and runs the payment when
 * the pay button is tapped. A tap first checks whether PayStatus requires login, and opens an
 * AccountDialog if no live login is stored. Otherwise payType 0 or 1 picks payOnline or
 * payOffline, and both start PayHelper.pay for orderId under a progress dialog. On success,
 * requestPay passes the returned price, with the stored uid and token, to a PayNotifier task, and
 * that task's success closes the activity. A failure at either step shows a toast.
 */
package com.solrolor.lib.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.com.wechat.special.lib.AccountDialog;
import com.com.wechat.special.lib.PayStatus;
import com.umeng.analytics.MobclickAgent;
import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.OrderStatusThread;
import com.solrolor.lib.bean.LoginResponse;

import unnamed.PayCallback;
import unnamed.PayHelper;
import unnamed.PayNotifier;
import unnamed.R;
import unnamed.StringDecoderB;
import unnamed.TextDecoder;

public class PayActivity extends Activity
{

    /**
     * Set to this in onCreate, so every helper that uses it must run after onCreate.
     */
    private PayActivity activity;
    /**
     * Public, and filled from the Intent extras in loadExtras.
     */
    public boolean fromOrder;
    private ProgressDialog progressDialog;
    private int orderId;
    private String payPrice;
    private String payTitle;
    /**
     * On a tap, 0 selects payOnline and 1 selects payOffline. The value also picks the pay type
     * label in loadExtras.
     */
    private int payType;

    public PayActivity()
    {
    }

    private void requestPay(String price)
    {
        // uid and token stay empty strings when no login is stored, and the task still starts with
        // them.
        String uid = "";
        String token = "";
        LoginResponse loginResponse = BeautyDataStore.getLogin(activity);
        if (loginResponse != null)
        {
            uid = loginResponse.getUid();
            token = loginResponse.getToken();
        }
        PayNotifier.createTask(activity, uid, token, price, new PayNotifier.Callback() {

            @Override
            public void onFailure()
            {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(PayActivity.this, StringDecoderB.decode(""), 0).show();
                dismissProgress();
            }

            @Override
            public void onSuccess()
            {
                Toast.makeText(PayActivity.this, StringDecoderB.decode(""), 0).show();
                // The returned text is discarded; only the call on a fresh PayStatus is made
                // before finish.
                new PayStatus(activity).getEndDateText();
                finish();
            }
        }).start();
    }

    private void dismissProgress()
    {
        // progressDialog is assigned only in showProgress, so it is null until the first payment
        // attempt.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pay);
        activity = this;
        findViewById(R.id.btnPay).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                PayStatus payStatus = new PayStatus(activity);
                LoginResponse loginResponse = BeautyDataStore.getLogin(activity);
                // The dialog opens only when PayStatus requires login and the stored login is
                // missing or no longer alive. The click then ends without paying or sending the
                // event.
                if (payStatus.isLoginRequired() && (loginResponse == null || !loginResponse.isAlive()))
                {
                    AccountDialog accountDialog = new AccountDialog(activity);
                    accountDialog.setShowStyle(-13);
                    accountDialog.show();
                    return;
                }
                // A payType other than 0 or 1 starts no payment, yet the analytics event below is
                // still sent.
                if (payType == 0)
                    payOnline();
                else
                if (payType == 1)
                    payOffline();
                MobclickAgent.onEvent(PayActivity.this, "");
            }
        });
        findViewById(R.id.payback).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Runs after both listeners are attached. If the extras cannot be read, it calls finish
        // and onCreate still returns normally.
        loadExtras();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        // When PayHelper.payPending is set on returning to this screen, the progress dialog from
        // showProgress is dismissed.
        if (PayHelper.payPending)
            dismissProgress();
    }

    private void payOffline()
    {
        showProgress();
        // payOffline and payOnline make the same PayHelper.pay call for orderId, and differ only
        // in where the failure toast text comes from.
        PayHelper.pay(this, orderId, new PayCallback() {

            @Override
            public void onFailure()
            {
                dismissProgress();
                Toast.makeText(PayActivity.this, BeautyDataStore.decode((Object) ""), 0).show();
            }

            @Override
            public void onSuccess(String price)
            {
                // The price passed on to requestPay is the one returned by PayHelper, not payPrice
                // from the extras.
                requestPay(price);
            }
        });
    }

    private void payOnline()
    {
        showProgress();
        PayHelper.pay(this, orderId, new PayCallback() {

            @Override
            public void onFailure()
            {
                dismissProgress();
                Toast.makeText(PayActivity.this, TextDecoder.decode(""), 0).show();
            }

            @Override
            public void onSuccess(String price)
            {
                requestPay(price);
            }
        });
    }

    public void loadExtras()
    {
        try
        {
            // getExtras returns null when the Intent has no extras. The resulting
            // NullPointerException is caught below like any other failure, and the activity
            // closes.
            Bundle extras = getIntent().getExtras();
            payType = extras.getInt(OrderStatusThread.decode(""));
            orderId = extras.getInt("");
            payPrice = extras.getString(Md5Util.decode(""));
            payTitle = extras.getString("");
            fromOrder = extras.getBoolean(OrderStatusThread.decode(""));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // finish only schedules the close, so the return is what keeps the labels below from
            // being filled.
            finish();
            return;
        }
        TextView textView = (TextView)findViewById(R.id.tvPayTitle);
        TextView textView1 = (TextView)findViewById(R.id.tvPayType);
        TextView textView2 = (TextView)findViewById(R.id.tvPayPrice);
        textView.setText(payTitle);
        String s;
        // Any payType other than 0 gets the second label, including values that start no payment
        // on a tap.
        if (payType == 0)
            s = Md5Util.decode("");
        else
            s = OrderStatusThread.decode("");
        textView1.setText(s);
        // The price label is payPrice followed by the text from Md5Util.decode. A missing price
        // shows as null through String.valueOf.
        textView2.setText((new StringBuilder(String.valueOf(payPrice))).append(Md5Util.decode("")).toString());
    }

    private void showProgress()
    {
        // Each call assigns a new dialog, so dismissProgress reaches only the most recent one.
        progressDialog = ProgressDialog.show(activity, "", OrderStatusThread.decode(""));
    }


}
