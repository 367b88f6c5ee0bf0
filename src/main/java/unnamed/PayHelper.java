package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.pay.PayServiceNameResolver;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Pays a VIP option of the cached order info through the pay app: saves the order on the server, then
 * hands the order to the pay app, which has the program start its pay screen (RemotePayCallback) and
 * sends its result back (PayResultCallback). Result status 9000 is paid, and the callback gets the
 * order number for the server to confirm; anything else is a failure.
 */
public class PayHelper {
    // Set once the pay screen has been started for the current pay.
    public static volatile boolean payPending = false;

    final Activity activity;
    final BizContext bizContext;
    final StartListener startListener;
    volatile String payResult;

    interface StartListener {
        void onActivityStarted();
    }

    static class BizContext {
        private final Context context;

        BizContext(Context context) {
            this.context = context.getApplicationContext();
        }

        public Context getContext() {
            return context;
        }
    }

    PayHelper(Activity activity) {
        this.activity = activity;
        this.bizContext = new BizContext(activity);
        this.startListener = new StartListener() {
            @Override
            public void onActivityStarted() {
                payPending = true;
            }
        };
    }

    public static void pay(final Activity activity, final int id, final PayCallback callback) {
        payPending = false;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final String orderNo = new PayHelper(activity).payOrder(id);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (orderNo != null)
                            callback.onSuccess(orderNo);
                        else
                            callback.onFailure();
                    }
                });
            }
        }.start();
    }

    // The order number when the pay app reports the option of type id paid, else null.
    String payOrder(int id) {
        OrderInfoResponse.PayinfoBean item = findItem(id);
        if (item == null || BeautyApi.saveOrder(id) == null)
            return null;
        String orderNo = DeviceInfo.uniqueId + "-" + System.currentTimeMillis();
        Map<String, String> order = new TreeMap<String, String>();
        order.put("out_trade_no", orderNo);
        order.put("subject", item.getTitle());
        order.put("total_amount", String.valueOf(item.getPrice()));
        CountDownLatch latch = new CountDownLatch(1);
        try {
            new PayTask(activity).pay(PayServiceNameResolver.toQueryString(order), new RemotePayCallback(this), new PayResultCallback(this, latch));
            if (!latch.await(5, TimeUnit.MINUTES))
                return null;
        } catch (Exception e) {
            StatisticLogger.logException(bizContext, "", "ErrPay", e);
            return null;
        }
        return payResult != null && payResult.startsWith("resultStatus={9000}") ? orderNo : null;
    }

    private OrderInfoResponse.PayinfoBean findItem(int id) {
        OrderInfoResponse info = BeautyDataStore.getOrderInfo(activity);
        if (info == null || info.getPayinfo() == null)
            return null;
        for (OrderInfoResponse.PayinfoBean item : info.getPayinfo())
            if (item.getType() == id)
                return item;
        return null;
    }
}
