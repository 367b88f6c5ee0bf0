/*
 * Serializes calls into a wrapped source Observable so that only one thread forwards to it at a
 * time. A caller that finds emitting false claims it, calls the source directly, then drainLoop
 * forwards whatever other threads queued meanwhile as NotificationLite items in a ChunkedList.
 * Subscribers go straight to the source. The terminated flag is checked before locking as a fast
 * path and rechecked inside, so once it is set, later signals are dropped, or reported to
 * RxJavaPlugins for errors.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.annotations.Nullable;

final class SerializedSubject<T> extends Observable<T> implements ChunkedList.Predicate<Object> {
    /**
     * True while one thread owns forwarding to source; read and written only under this object's
     * lock.
     */
    boolean emitting;
    /**
     * Notifications deferred while another thread emits; created lazily with capacity hint 4, and
     * null when nothing is pending.
     */
    ChunkedList<Object> queue;
    /**
     * Volatile so the unsynchronized early checks see a terminal signal set by another thread.
     */
    volatile boolean terminated;
    final Observable<T> source;

    SerializedSubject(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> s) {
        this.source.subscribe(s);
    }

    @Override
    public void onSubscribe(Disposable s) {
        // Stays true if terminated was set between the first check and taking the lock, so the
        // disposable is disposed outside the lock.
        boolean cancel = true;
        if (this.terminated) {
            s.dispose();
            return;
        }
        synchronized (this) {
            if (!this.terminated) {
                if (this.emitting) {
                    ChunkedList<Object> q = this.queue;
                    if (q == null) {
                        q = new ChunkedList<>(4);
                        this.queue = q;
                    }
                    q.add(NotificationLite.disposable(s));
                    return;
                } else {
                    this.emitting = true;
                    cancel = false;
                }
            }
        }
        if (cancel) {
            s.dispose();
            return;
        }
        this.source.onSubscribe(s);
        drainLoop();
    }

    @Override
    public void onNext(T t) {
        if (this.terminated) {
            return;
        }
        synchronized (this) {
            if (this.terminated) {
                return;
            }
            if (this.emitting) {
                ChunkedList<Object> q = this.queue;
                if (q == null) {
                    q = new ChunkedList<>(4);
                    this.queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            this.emitting = true;
        }
        this.source.onNext(t);
        drainLoop();
    }

    @Override
    public void onError(Throwable t) {
        if (this.terminated) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean report;
        synchronized (this) {
            if (this.terminated) {
                report = true;
            } else {
                this.terminated = true;
                if (this.emitting) {
                    ChunkedList<Object> q = this.queue;
                    if (q == null) {
                        q = new ChunkedList<>(4);
                        this.queue = q;
                    }
                    // setFirst rather than add, so the error goes to the head of the queue ahead
                    // of pending items.
                    q.setFirst(NotificationLite.error(t));
                    return;
                }
                report = false;
                this.emitting = true;
            }
        }
        if (report) {
            RxJavaPlugins.onError(t);
        } else {
            this.source.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (this.terminated) {
            return;
        }
        synchronized (this) {
            if (this.terminated) {
                return;
            }
            this.terminated = true;
            if (this.emitting) {
                ChunkedList<Object> q = this.queue;
                if (q == null) {
                    q = new ChunkedList<>(4);
                    this.queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }
            this.emitting = true;
        }
        this.source.onComplete();
    }

    /**
     * Takes the whole pending queue under the lock and forwards it outside the lock; emitting is
     * cleared only when the queue is found empty in that same synchronized block, so an item
     * queued during forwarding is always picked up.
     */
    void drainLoop() {
        while (true) {
            ChunkedList<Object> q;
            synchronized (this) {
                q = this.queue;
                if (q == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
            q.forEachWhile(this);
        }
    }

    @Override
    public boolean test(Object o) {
        // Delivers one queued item to source; the boolean result decides whether forEachWhile
        // keeps going.
        return NotificationLite.accept(o, this.source);
    }

    @Override
    public boolean hasObservers() {
        return this.source.hasObservers();
    }

    @Override
    public boolean hasComplete() {
        return this.source.hasComplete();
    }

    @Override
    @Nullable
    public Throwable getThrowable() {
        return this.source.getThrowable();
    }

    @Override
    public boolean hasThrowable() {
        return this.source.hasThrowable();
    }
}
