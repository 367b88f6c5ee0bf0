/*
 * Buffers items in an unbounded lock-free queue until one Observer subscribes, then delivers them
 * to it in order, followed by the terminal event. Accepted onNext, onError and onComplete calls,
 * and the subscription itself, each call drain. The wip counter lets only one thread run the
 * delivery loop at a time, while the other callers just record that more work is waiting. After
 * dispose, later items are ignored, and the next drain clears the queue.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * An Observable for a single Observer. It keeps what it receives until that Observer subscribes,
 * then replays it in order; a second Observer gets an IllegalStateException.
 */
public final class UnicastSubject<T> extends Observable<T> implements Disposable {
    final ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<>();
    final AtomicReference<Observer<? super T>> downstream = new AtomicReference<>();
    final AtomicInteger wip = new AtomicInteger();
    volatile boolean done;
    volatile boolean disposed;
    Throwable error;

    UnicastSubject() {
    }

    /**
     * capacityHint is not used; the queue grows without bound.
     */
    public static <T> UnicastSubject<T> create(int capacityHint) {
        return new UnicastSubject<>();
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // The first subscriber wins the compareAndSet; any later one gets EmptySubscriber.INSTANCE
        // and an IllegalStateException, and the first subscriber is left untouched.
        if (!downstream.compareAndSet(null, observer)) {
            observer.onSubscribe(EmptySubscriber.INSTANCE);
            observer.onError(new IllegalStateException());
            return;
        }
        // Items sent before this subscription are waiting in the queue, and this drain replays
        // them.
        observer.onSubscribe(this);
        drain();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // An upstream Disposable is disposed when this subject has already ended or been disposed;
        // otherwise it is not kept.
        if (done || disposed) {
            d.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        if (!done && !disposed) {
            queue.offer(t);
            drain();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (done || disposed) {
            // A second terminal event, or one arriving after dispose, goes to the global RxJava
            // error handler instead of the observer.
            RxJavaPlugins.onError(e);
            return;
        }
        // error is written before the volatile done, so a drain that reads done as true also sees
        // the error.
        error = e;
        done = true;
        drain();
    }

    @Override
    public void onComplete() {
        if (!done && !disposed) {
            done = true;
            drain();
        }
    }

    void drain() {
        // Only the call that raises wip from 0 runs the loop; any other call just increments wip,
        // so the running loop goes round again.
        if (wip.getAndIncrement() != 0) {
            return;
        }
        int missed = 1;
        for (;;) {
            Observer<? super T> a = downstream.get();
            while (a != null) {
                if (disposed) {
                    // wip stays raised, so nothing is delivered any more
                    queue.clear();
                    return;
                }
                // done is read before polling: if done was already true and the poll then finds
                // nothing, no item can still be on its way, so the terminal event never overtakes
                // a late item.
                boolean d = done;
                T v = queue.poll();
                if (v == null) {
                    if (d) {
                        if (error != null) {
                            a.onError(error);
                        } else {
                            a.onComplete();
                        }
                        return;
                    }
                    // The queue is empty but the subject has not ended: leave the inner loop and
                    // give back the counted work.
                    break;
                }
                a.onNext(v);
            }
            // Example: a loop entered with missed 1 while two other calls raised wip to 3 leaves
            // wip at 2, so it runs once more with missed 2 and then stops at 0 unless new calls
            // arrived.
            missed = wip.addAndGet(-missed);
            if (missed == 0) {
                return;
            }
        }
    }

    @Override
    public void dispose() {
        // Only sets the flag; a running or later drain notices it, clears the queue and stops
        // delivering.
        disposed = true;
    }

    @Override
    public boolean isCancelled() {
        return disposed;
    }

    @Override
    public boolean hasObservers() {
        return downstream.get() != null && !disposed;
    }

    @Override
    public boolean hasComplete() {
        // done with no error means completion, and done with an error means failure; before done,
        // both checks return false.
        return done && error == null;
    }

    @Override
    public boolean hasThrowable() {
        return done && error != null;
    }

    @Override
    public Throwable getThrowable() {
        return done ? error : null;
    }
}
