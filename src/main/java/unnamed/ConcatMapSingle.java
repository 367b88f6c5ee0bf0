/*
 * Subscribes to an upstream Flowable, maps each item to a SingleSource with mapper, and subscribes
 * to every resulting single at once, emitting each success downstream when it arrives rather than
 * in upstream order. Results that cannot be emitted right away wait in a lazily created queue that
 * drainLoop empties as downstream demand allows. The subscriber's own AtomicInteger value is a
 * work-in-progress counter: whichever thread raises it from zero emits, and the others only mark
 * missed work. The active counter tracks upstream plus in-flight singles, so the stream terminates
 * only once it reaches zero with nothing queued.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Function;

public final class ConcatMapSingle<T, R> extends AbstractSourceOperator<T, R> {

    final Function<? super T, ? extends SingleSource<? extends R>> mapper;

    final boolean delayErrors;

    /**
     * Integer.MAX_VALUE means upstream is requested unboundedly and never replenished; any other
     * value is the initial upstream request, topped up by one for each item delivered downstream.
     */
    final int maxConcurrency;

    public ConcatMapSingle(FlowableSource2<T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper, boolean delayErrors, int maxConcurrency) {
        super(source);
        this.mapper = mapper;
        this.delayErrors = delayErrors;
        this.maxConcurrency = maxConcurrency;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> s) {
        source.subscribe(new ConcatMapSingleSubscriber<>(s, mapper, delayErrors, maxConcurrency));
    }

    /**
     * The inherited int is the drain counter: zero means no thread is emitting, and each extra
     * increment records work that arrived while another thread held the emission.
     */
    static final class ConcatMapSingleSubscriber<T, R> extends AtomicInteger
            implements ReactiveSubscriber<T>, Subscription {
        private static final long serialVersionUID = 8600231336733376951L;

        final Subscriber<? super R> downstream;

        final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        final boolean delayErrors;

        Subscription upstream;

        final int maxConcurrency;

        /**
         * Stays null until a result arrives that cannot be emitted immediately; getOrCreateQueue
         * installs it once and it is reused afterwards.
         */
        final AtomicReference<SpscLinkedArrayQueue<R>> queue;

        /**
         * Counts the upstream itself plus every single subscribed but not yet finished; completion
         * requires it to reach zero.
         */
        final AtomicInteger active;

        final AtomicThrowable errors;

        final CompositeDisposable inners;

        /**
         * Set only by cancel; drainLoop checks it and discards queued results instead of emitting
         * them.
         */
        volatile boolean done;

        final AtomicLong requested;

        ConcatMapSingleSubscriber(Subscriber<? super R> actual, Function<? super T, ? extends SingleSource<? extends R>> mapper, boolean delayErrors, int maxConcurrency) {
            this.downstream = actual;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.maxConcurrency = maxConcurrency;
            this.requested = new AtomicLong();
            this.inners = new CompositeDisposable();
            this.errors = new AtomicThrowable();
            // Starts at one for the upstream, which releases that count in onError or onComplete.
            this.active = new AtomicInteger(1);
            this.queue = new AtomicReference<>();
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                this.upstream = s;

                // Downstream gets this Subscription before anything is requested upstream, so a
                // source that emits synchronously on request cannot call onNext before
                // downstream's onSubscribe.
                downstream.onSubscribe(this);

                int max = maxConcurrency;
                if (max == Integer.MAX_VALUE) {
                    s.request(Long.MAX_VALUE);
                } else {
                    s.request(max);
                }
            }
        }

        @Override
        public void onNext(T value) {
            SingleSource<? extends R> ss;

            try {
                ss = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null SingleSource");
            } catch (Throwable ex) {
                // A failing or null-returning mapper cancels upstream and follows the same error
                // path as an upstream failure.
                Exceptions.throwIfFatal(ex);
                upstream.cancel();
                onError(ex);
                return;
            }

            // Counted before subscribing, so a single that succeeds synchronously inside subscribe
            // cannot drive active to zero and complete the stream early.
            active.getAndIncrement();

            InnerObserver inner = new InnerObserver();

            // The single is subscribed only while not cancelled and only if inners accepted the
            // observer, so cancellation can dispose it.
            if (!done && inners.add(inner)) {
                ss.subscribe(inner);
            }
        }

        @Override
        public void onError(Throwable t) {
            active.decrementAndGet();
            if (errors.addThrowable(t)) {
                // Without delayErrors, the running singles are disposed and the next drain pass
                // delivers the error; with delayErrors they continue and the error waits until
                // active reaches zero.
                if (!delayErrors) {
                    inners.dispose();
                }
                drain();
            } else {
                // An error that errors refuses to hold is reported to RxJavaPlugins.onError
                // instead of downstream.
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onComplete() {
            active.decrementAndGet();
            drain();
        }

        @Override
        public void cancel() {
            done = true;

            upstream.cancel();
            inners.dispose();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // BackpressureHelper.add caps the total at Long.MAX_VALUE, so repeated large
                // requests cannot overflow.
                BackpressureHelper.add(requested, n);
                drain();
            }
        }

        /**
         * Delivers one single's success, either directly on this thread or through the queue, and
         * settles the active count in both paths.
         */
        void innerNext(InnerObserver inner, R value) {

            inners.delete(inner);

            // Fast path: if no drain is running and this thread wins the CAS from 0 to 1, it owns
            // emission without queueing.
            if (get() == 0) {
                if (compareAndSet(0, 1)) {

                    boolean empty = active.decrementAndGet() == 0;
                    if (requested.get() != 0) {
                        downstream.onNext(value);

                        SpscLinkedArrayQueue<R> q = queue.get();
                        // If this was the last active source and nothing is queued, the stream
                        // ends here; for example, upstream already completed and this is the only
                        // remaining single.
                        if (empty && (q == null || q.isEmpty())) {
                            Throwable ex = errors.terminate();
                            if (ex != null) {
                                downstream.onError(ex);
                            } else {
                                downstream.onComplete();
                            }
                            return;
                        }
                        BackpressureHelper.produced(requested, 1);

                        if (maxConcurrency != Integer.MAX_VALUE) {
                            upstream.request(1);
                        }
                    } else {
                        // No demand, so the value is queued for a later request(n) to drain.
                        SpscLinkedArrayQueue<R> q = getOrCreateQueue();

                        synchronized (q) {
                            q.offer(value);
                        }
                    }
                    // A nonzero result means other threads signalled work while this one emitted,
                    // so drainLoop handles it.
                    if (decrementAndGet() == 0) {
                        return;
                    }
                    drainLoop();
                    return;
                }
            }

            SpscLinkedArrayQueue<R> q = getOrCreateQueue();

            // Several singles can succeed on different threads while the queue is single-producer,
            // so offers are serialized on the queue itself.
            synchronized (q) {
                q.offer(value);
            }
            // Decremented only after the value is queued, so a drain that sees active at zero is
            // sure to find this value still in the queue.
            active.decrementAndGet();
            if (getAndIncrement() != 0) {
                return;
            }

            drainLoop();
        }

        /**
         * CAS loop: if two threads race to create the queue, the loser discards its instance and
         * returns the winner's.
         */
        SpscLinkedArrayQueue<R> getOrCreateQueue() {
            for (; ; ) {
                SpscLinkedArrayQueue<R> current = queue.get();
                if (current != null) {
                    return current;
                }
                current = new SpscLinkedArrayQueue<>(FlowableSource2.bufferSize());
                if (queue.compareAndSet(null, current)) {
                    return current;
                }
            }
        }

        void innerError(InnerObserver inner, Throwable ex) {
            inners.delete(inner);
            if (errors.addThrowable(ex)) {
                if (!delayErrors) {
                    upstream.cancel();
                    inners.dispose();
                } else if (maxConcurrency != Integer.MAX_VALUE) {
                    upstream.request(1);
                }
                active.decrementAndGet();
                drain();
            } else {
                RxJavaPlugins.onError(ex);
            }
        }

        final class InnerObserver extends AtomicReference<Disposable> implements Disposable, DownstreamObserver<R> {
            private static final long serialVersionUID = -502562646270949838L;

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.replace(this, d);
            }

            @Override
            public void onSuccess(R value) {
                innerNext(this, value);
            }

            @Override
            public void onError(Throwable e) {
                innerError(this, e);
            }

            @Override
            public boolean isCancelled() {
                return DisposableHelper.isDisposed(get());
            }

            @Override
            public void dispose() {
                DisposableHelper.dispose(this);
            }
        }

        /**
         * Only the thread that raises the counter from zero runs drainLoop; later callers just add
         * missed work.
         */
        void drain() {
            if (getAndIncrement() == 0) {
                drainLoop();
            }
        }

        void clearQueue() {
            SpscLinkedArrayQueue<R> q = queue.get();
            if (q != null) {
                q.clear();
            }
        }

        void drainLoop() {
            Subscriber<? super R> a = downstream;
            AtomicInteger n = active;
            AtomicReference<SpscLinkedArrayQueue<R>> qr = queue;
            int missed = 1;

            for (; ; ) {

                long r = requested.get();
                long e = 0L;

                while (e != r) {
                    if (done) {
                        clearQueue();
                        return;
                    }

                    if (!delayErrors && errors.get() != null) {
                        Throwable ex = errors.terminate();
                        clearQueue();
                        a.onError(ex);
                        return;
                    }

                    // Active is read before polling: if it is zero and the poll is empty, no
                    // further value can arrive, so terminating is correct.
                    boolean d = n.get() == 0;

                    SpscLinkedArrayQueue<R> q = qr.get();
                    R v = q != null ? q.poll() : null;

                    boolean empty = v == null;

                    if (d && empty) {
                        Throwable ex = errors.terminate();
                        if (ex != null) {
                            a.onError(ex);
                        } else {
                            a.onComplete();
                        }
                        return;
                    }

                    // Demand remains but nothing is ready; exit and wait for another single's
                    // success to restart draining.
                    if (empty) {
                        break;
                    }

                    a.onNext(v);

                    e++;
                }

                // Demand is used up, but termination needs no demand, so completion or an error is
                // still checked here.
                if (e == r) {
                    if (done) {
                        clearQueue();
                        return;
                    }
                    if (!delayErrors && errors.get() != null) {
                        Throwable ex = errors.terminate();
                        clearQueue();
                        a.onError(ex);
                        return;
                    }

                    boolean d = n.get() == 0;

                    SpscLinkedArrayQueue<R> q = qr.get();

                    boolean empty = q == null || q.isEmpty();

                    if (d && empty) {
                        Throwable ex = errors.terminate();
                        if (ex != null) {
                            a.onError(ex);
                        } else {
                            a.onComplete();
                        }
                        return;
                    }
                }

                // For example, with requested 3 and two queued values, e ends at 2: requested
                // drops to 1 and, when bounded, upstream receives request(2).
                if (e != 0) {
                    BackpressureHelper.produced(requested, e);

                    if (maxConcurrency != Integer.MAX_VALUE) {
                        upstream.request(e);
                    }
                }

                // Subtracts the work this pass handled; a nonzero remainder means more arrived
                // meanwhile, so the loop runs again.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

    }

}
