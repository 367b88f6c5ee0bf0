package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.bean.UserlogoutResponse;

/**
 * Closes the account on the server. Posts 0 when it starts, 1 when it failed (obj: the server's
 * message or null), 2 when the account is closed; the saved login is cleared then.
 */
public class LogoffThread extends Thread {
    private final Context context;
    private final Handler handler;
    private final String uid;
    private final String token;

    public LogoffThread(Context context, Handler handler, String uid, String token) {
        this.context = context;
        this.handler = handler;
        this.uid = uid;
        this.token = token;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
        UserlogoutResponse response = BeautyApi.logout(uid, token);
        if (response != null && response.getState() == 0) {
            BeautyDataStore.clearAccount(context);
            handler.sendEmptyMessage(2);
        } else {
            handler.sendMessage(Message.obtain(handler, 1, response != null ? response.getMsg() : null));
        }
    }
}
