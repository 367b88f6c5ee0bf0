package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes its messages to a listener. It holds the listener weakly, so a
 * pending delayed message does not keep a closed screen alive.
 */
public class DelayHandler extends Handler {

    public interface MessageListener {
        void onDelayedMessage(Message msg);
    }

    private final WeakReference<MessageListener> listener;

    public DelayHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener l = listener.get();
        if (l != null) {
            l.onDelayedMessage(msg);
        }
    }
}
