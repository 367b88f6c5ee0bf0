package unnamed;

import android.content.Context;

import com.solrolor.lib.OrderStatusThread;

/** Makes the task that asks the server whether a paid order holds; its result goes to the callback. */
public class PayNotifier {

    /** Called on the main thread. */
    public interface Callback {
        void onFailure();

        void onSuccess();
    }

    public static OrderStatusThread createTask(Context context, String uid, String token, String orderNo, Callback callback) {
        return new OrderStatusThread(context, uid, token, orderNo, callback);
    }
}
