/*
 * Receives a payment result through ֏, converts it with u789.֏ and stores it in helper.payResult,
 * then releases a thread waiting on the latch.
 */
package unnamed;

import com.alipay.sdk.app.AlipayResultActivity;
import com.alipay.sdk.app.u789;

import java.util.concurrent.CountDownLatch;

class PayResultCallback implements AlipayResultActivity.u58f {
    final PayHelper helper;
    final CountDownLatch latch;

    PayResultCallback(PayHelper helper, CountDownLatch latch) {
        this.helper = helper;
        this.latch = latch;
    }

    @Override
    public void ֏(int resultCode, String message, String data) {
        this.helper.payResult = u789.֏(resultCode, message, data);
        // The countdown comes after the store, so a thread returning from await on this latch sees
        // the stored result.
        this.latch.countDown();
    }
}
