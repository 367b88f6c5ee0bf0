/*
 * Maps each upstream item to a SingleSource, runs all those singles at once, and passes each
 * success downstream, completing once upstream and every single have finished. The observer's own
 * AtomicInteger value works as a work-in-progress counter, so only one thread emits at a time.
 * When nothing else is emitting, a success goes straight downstream; otherwise it goes into a
 * lazily created queue that the current drainer empties. The active counter and the shared errors
 * holder together decide when and how the stream ends.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Function;

public final class FlatMapSingle<T, R> extends AbstractFlowableOperator<T, R> {

    final Function<? super T, ? extends SingleSource<? extends R>> mapper;

    /**
     * When false, the first error from upstream or an inner disposes the running inners and is
     * delivered at once; when true, errors wait until all sources finish.
     */
    final boolean delayErrors;

    public FlatMapSingle(ObservableSource<T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper, boolean delayErrors) {
        super(source);
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    /**
     * Its inherited integer is the drain counter: zero means no thread is emitting.
     */
    static final class FlatMapSingleObserver<T, R> extends AtomicInteger implements Disposable, Observer<T> {

        private static final long serialVersionUID = 8600231336733376951L;

        final Observer<? super R> actual;

        final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        final boolean delayErrors;

        /**
         * Holds the inners still running so dispose can cancel them together; each inner removes
         * itself when it terminates.
         */
        final CompositeDisposable set;

        final AtomicThrowable errors;

        /**
         * Starts at 1 for upstream and gains one per subscribed inner; zero means no more values
         * can arrive.
         */
        final AtomicInteger active;

        /**
         * Stays null until a success arrives while another thread is emitting.
         */
        final AtomicReference<SpscLinkedArrayQueue<R>> queue;

        Disposable upstream;

        volatile boolean cancelled;

        /**
         * Keeps its own upstream Disposable in itself and forwards terminal signals to the
         * enclosing observer.
         */
        final class InnerObserver extends AtomicReference<Disposable> implements Disposable, DownstreamObserver<R> {
            private static final long serialVersionUID = -502562646270949838L;

            @Override
            public void dispose() {
                DisposableHelper.dispose(this);
            }

            @Override
            public boolean isCancelled() {
                return DisposableHelper.isDisposed(get());
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.replace(this, d);
            }

            @Override
            public void onSuccess(R value) {
                FlatMapSingleObserver.this.innerSuccess(this, value);
            }

            @Override
            public void onError(Throwable e) {
                FlatMapSingleObserver.this.innerError(this, e);
            }
        }

        FlatMapSingleObserver(Observer<? super R> actual, Function<? super T, ? extends SingleSource<? extends R>> mapper, boolean delayErrors) {
            this.actual = actual;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.set = new CompositeDisposable();
            this.errors = new AtomicThrowable();
            this.active = new AtomicInteger(1);
            this.queue = new AtomicReference<>();
        }

        @Override
        public void dispose() {
            this.cancelled = true;
            this.upstream.dispose();
            this.set.dispose();
        }

        @Override
        public boolean isCancelled() {
            return this.cancelled;
        }

        @Override
        public void onComplete() {
            // Drops upstream's share of active; drain then completes the stream if no inners
            // remain and nothing is queued.
            this.active.decrementAndGet();
            drain();
        }

        @Override
        public void onError(Throwable e) {
            this.active.decrementAndGet();
            // If addThrowable returns false, the error goes to RxJavaPlugins.onError instead of
            // downstream.
            if (this.errors.addThrowable(e)) {
                if (!this.delayErrors) {
                    this.set.dispose();
                }
                drain();
                return;
            }
            RxJavaPlugins.onError(e);
        }

        @Override
        public void onNext(T value) {
            SingleSource<? extends R> next;
            try {
                next = ObjectHelper.requireNonNull(this.mapper.apply(value), "The mapper returned a null SingleSource");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Stops upstream before reporting so no further items arrive; onError also drops
                // upstream's share of active.
                this.upstream.dispose();
                onError(e);
                return;
            }
            // Counted before subscribing: with upstream's share at 1, a synchronous success would
            // otherwise drop active to 0 and end the stream early.
            this.active.getAndIncrement();
            InnerObserver inner = new InnerObserver();
            // add fails once the set is disposed, so no inner is subscribed after cancellation.
            if (!this.cancelled && this.set.add(inner)) {
                next.subscribe(inner);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.actual.onSubscribe(this);
            }
        }

        void innerSuccess(FlatMapSingleObserver<T, R>.InnerObserver inner, R value) {
            this.set.delete(inner);
            // A counter of 0 and a successful CAS to 1 give this thread sole emission rights, so
            // the value skips the queue.
            if (get() != 0 || !compareAndSet(0, 1)) {
                SpscLinkedArrayQueue<R> q = getOrCreateQueue();
                // Several inners can offer at the same time, so offers on the single-producer
                // queue are serialized by locking it.
                synchronized (q) {
                    q.offer(value);
                }
                this.active.decrementAndGet();
                // A non-zero previous count means another thread is draining and will see the
                // queued value; zero means this thread must drain.
                if (getAndIncrement() != 0) {
                    return;
                }
            } else {
                this.actual.onNext(value);
                boolean d = this.active.decrementAndGet() == 0;
                SpscLinkedArrayQueue<R> q2 = this.queue.get();
                // If this was the last active source and nothing is queued, the stream terminates
                // here; otherwise the claim is released, and a non-zero result means signals
                // arrived meanwhile and must be drained.
                if (!d || (q2 != null && !q2.isEmpty())) {
                    if (decrementAndGet() == 0) {
                        return;
                    }
                } else {
                    Throwable ex = this.errors.terminate();
                    if (ex != null) {
                        this.actual.onError(ex);
                        return;
                    } else {
                        this.actual.onComplete();
                        return;
                    }
                }
            }
            drainLoop();
        }

        /**
         * If two threads race to create the queue, the CAS loser drops its queue and returns the
         * winner's, so every value lands in the same queue.
         */
        SpscLinkedArrayQueue<R> getOrCreateQueue() {
            SpscLinkedArrayQueue<R> next;
            do {
                SpscLinkedArrayQueue<R> current = this.queue.get();
                if (current != null) {
                    return current;
                }
                next = new SpscLinkedArrayQueue<>(Observable.bufferSize());
            } while (!this.queue.compareAndSet(null, next));
            return next;
        }

        void innerError(FlatMapSingleObserver<T, R>.InnerObserver inner, Throwable e) {
            this.set.delete(inner);
            if (this.errors.addThrowable(e)) {
                // With delayErrors false, one failing single cancels upstream and all sibling
                // inners.
                if (!this.delayErrors) {
                    this.upstream.dispose();
                    this.set.dispose();
                }
                this.active.decrementAndGet();
                drain();
                return;
            }
            RxJavaPlugins.onError(e);
        }

        void drain() {
            // Only the caller that moves the counter from 0 runs the loop; the others just record
            // missed work.
            if (getAndIncrement() == 0) {
                drainLoop();
            }
        }

        void clearScalarQueue() {
            SpscLinkedArrayQueue<R> q = this.queue.get();
            if (q != null) {
                q.clear();
            }
        }

        void drainLoop() {
            boolean innersDone;
            boolean qDone;
            Observer<? super R> actual = this.actual;
            AtomicInteger n = this.active;
            AtomicReference<SpscLinkedArrayQueue<R>> qRef = this.queue;
            // addAndGet(-missed) returns zero only when no signal came in since the last check,
            // which is the only way out besides terminating.
            int missed = 1;
            while (true) {
                // After cancellation the loop exits and the queued values are dropped.
                if (this.cancelled) {
                    break;
                } else if (!this.delayErrors && this.errors.get() != null) {
                    Throwable ex = this.errors.terminate();
                    clearScalarQueue();
                    actual.onError(ex);
                    return;
                } else {
                    // active is read before polling: if it is already 0 and the poll comes back
                    // empty, no value can arrive later, so completing is correct.
                    if (n.get() == 0) {
                        innersDone = true;
                    } else {
                        innersDone = false;
                    }
                    SpscLinkedArrayQueue<R> q = qRef.get();
                    R t = q != null ? q.poll() : null;
                    if (t == null) {
                        qDone = true;
                    } else {
                        qDone = false;
                    }
                    if (innersDone && qDone) {
                        Throwable ex2 = this.errors.terminate();
                        if (ex2 != null) {
                            actual.onError(ex2);
                            return;
                        } else {
                            actual.onComplete();
                            return;
                        }
                    } else if (qDone) {
                        missed = addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        }
                    } else {
                        actual.onNext(t);
                    }
                }
            }
            clearScalarQueue();
        }
    }

    @Override
    protected void subscribeActual(Observer<? super R> observer) {
        // Each subscriber gets its own observer, so counters, queue and errors are never shared
        // between subscriptions.
        this.source.subscribe(new FlatMapSingleObserver<>(observer, this.mapper, this.delayErrors));
    }
}
