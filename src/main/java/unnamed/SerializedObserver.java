/*
 * Wraps an Observer so that calls from several threads reach it one at a time, through one
 * monitor. A terminal signal sets done, which then blocks further onNext and onComplete.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Lets several threads signal one Observer: one signal at a time, nothing after the terminal one.
 */
public final class SerializedObserver<T> implements Observer<T> {
    final Observer<? super T> downstream;
    /**
     * Read and written only inside the synchronized methods, so the monitor keeps it consistent.
     */
    boolean done;

    public SerializedObserver(Observer<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public synchronized void onSubscribe(Disposable d) {
        downstream.onSubscribe(d);
    }

    @Override
    public synchronized void onNext(T t) {
        // Values after a terminal signal are dropped without notice.
        if (!done) {
            downstream.onNext(t);
        }
    }

    @Override
    public synchronized void onError(Throwable e) {
        if (done) {
            // A second error goes to the RxJavaPlugins global handler, not downstream.
            RxJavaPlugins.onError(e);
            return;
        }
        done = true;
        downstream.onError(e);
    }

    @Override
    public synchronized void onComplete() {
        if (!done) {
            done = true;
            downstream.onComplete();
        }
    }
}
