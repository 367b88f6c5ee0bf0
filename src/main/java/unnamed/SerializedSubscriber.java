/*
 * Wraps a Subscriber so that onNext, onError and onComplete, possibly called from several threads,
 * reach it one at a time. The first caller sets emitting under the object lock and delivers
 * directly. Callers arriving meanwhile store their signal as a NotificationLite in a ChunkedList
 * queue, which the emitting thread replays through drainLoop after its own delivery. done,
 * emitting and queue are guarded by the lock, and done is also volatile for the quick check
 * outside it. request and cancel pass straight to upstream.
 */
package unnamed;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class SerializedSubscriber<T> implements ReactiveSubscriber<T>, Subscription {

    final Subscriber<? super T> downstream;

    final boolean delayError;

    /**
     * Size argument given to each new ChunkedList.
     */
    static final int BUFFER_SIZE = 4;


    Subscription upstream;

    boolean emitting;

    ChunkedList<Object> queue;

    volatile boolean done;


    public SerializedSubscriber(Subscriber<? super T> downstream) {
        this(downstream, false);
    }

    public SerializedSubscriber(Subscriber<? super T> downstream, boolean delayError) {
        this.downstream = downstream;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null item cancels upstream and becomes an error instead of being forwarded.
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            // Rechecked under the lock because another thread may have terminated after the first
            // check.
            if (done) {
                return;
            }
            if (emitting) {
                ChunkedList<Object> q = queue;
                if (q == null) {
                    q = new ChunkedList<Object>(BUFFER_SIZE);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }

        // Delivered outside the lock so a slow downstream does not block other threads, which
        // queue instead.
        downstream.onNext(t);

        drainLoop();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            // A second terminal error cannot be delivered, so it goes to RxJavaPlugins.
            RxJavaPlugins.onError(t);
        } else {
            boolean reportError;
            synchronized (this) {
                if (done) {
                    reportError = true;
                } else {
                    done = true;
                    if (emitting) {
                        ChunkedList<Object> q = queue;
                        if (q == null) {
                            q = new ChunkedList<Object>(BUFFER_SIZE);
                            queue = q;
                        }
                        Object err = NotificationLite.error(t);
                        // With delayError the error waits behind queued items; otherwise it is
                        // stored with setFirst rather than appended.
                        if (delayError) {
                            q.add(err);
                        } else {
                            q.setFirst(err);
                        }
                        return;
                    }
                    reportError = false;
                    emitting = true;
                }
            }

            if (reportError) {
                RxJavaPlugins.onError(t);
                return;
            }

            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (!done) {
                done = true;
                if (emitting) {
                    ChunkedList<Object> q = queue;
                    if (q == null) {
                        q = new ChunkedList<Object>(BUFFER_SIZE);
                        queue = q;
                    }
                    // Completion is appended, so queued items are replayed before it.
                    q.add(NotificationLite.complete());
                    return;
                }
                emitting = true;
            } else {
                return;
            }
        }

        downstream.onComplete();
    }

    void drainLoop() {
        for (;;) {
            ChunkedList<Object> q;
            synchronized (this) {
                // The queue is detached under the lock and replayed outside it; signals arriving
                // during replay start a fresh queue that the next pass picks up.
                q = queue;
                if (q == null) {
                    // Emitting is cleared only when the queue is empty, inside the lock, so a
                    // racing thread cannot queue an item that nobody drains.
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // When acceptSubscriber returns true, draining stops with emitting still set, so later
            // signals are only queued.
            if (q.acceptSubscriber(downstream)) {
                return;
            }
        }
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

}
