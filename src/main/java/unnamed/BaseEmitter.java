/*
 * Sends its Observer at most one value and one ending, keeping its state in its own AtomicInteger:
 * LIVE, then DONE or DISPOSED. success, error and complete each act only if they move LIVE to
 * DONE, so only the first of them reaches the Observer.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Signals at most one value and the end to an Observer, unless the Observer disposed it.
 */
public class BaseEmitter<T> extends AtomicInteger implements Disposable {
    private static final long serialVersionUID = -2218440018283063734L;
    static final int LIVE = 0;
    static final int DONE = 1;
    static final int DISPOSED = 2;

    protected final Observer<? super T> downstream;

    public BaseEmitter(Observer<? super T> downstream) {
        this.downstream = downstream;
    }

    public final void success(T value) {
        if (compareAndSet(LIVE, DONE)) {
            downstream.onNext(value);
            // A dispose that lands while onNext runs stops the onComplete that would follow.
            if (get() != DISPOSED) {
                downstream.onComplete();
            }
        }
    }

    public final void error(Throwable e) {
        if (compareAndSet(LIVE, DONE)) {
            downstream.onError(e);
        } else {
            // An error after the end or after dispose goes to RxJavaPlugins instead of the
            // Observer.
            RxJavaPlugins.onError(e);
        }
    }

    public final void complete() {
        if (compareAndSet(LIVE, DONE)) {
            downstream.onComplete();
        }
    }

    @Override
    public void dispose() {
        set(DISPOSED);
    }

    @Override
    public final boolean isCancelled() {
        return get() == DISPOSED;
    }
}
