/*
 * Combines each item of the main source with the most recent value from a second source using the
 * combiner, and drops main items that arrive before the second source has produced anything.
 * subscribeActual wires a serialized downstream, then subscribes to the other source and after
 * that to the main source. OtherSubscriber stores each value into WithLatestFromSubscriber, which
 * is itself the reference holding the latest value. An error from either side cancels the opposite
 * side and ends the downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.functions.BiFunction;
import io.reactivex.FlowableSubscriber;

public final class FlowableWithLatestFrom<T, U, R> extends AbstractSourceOperator<T, R> {
    final BiFunction<? super T, ? super U, ? extends R> combiner;
    final Source<? extends U> other;

    public FlowableWithLatestFrom(FlowableSource2<T> source, BiFunction<? super T, ? super U, ? extends R> combiner, Source<? extends U> other) {
        super(source);
        this.combiner = combiner;
        this.other = other;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> observer) {
        // Serializing is needed because the other source's error and the main source's signals can
        // reach the downstream from different threads.
        SerializedSubscriber<R> serializedObserver = new SerializedSubscriber<>(observer);
        FlowableWithLatestFrom.WithLatestFromSubscriber<T, U, R> withLatestFromSubscriber = new FlowableWithLatestFrom.WithLatestFromSubscriber<>(serializedObserver, this.combiner);
        // The downstream gets its subscription before either source is subscribed; requests it
        // makes now are held by deferredRequest until the main upstream arrives.
        serializedObserver.onSubscribe(withLatestFromSubscriber);
        // The other source is subscribed first, so a value it emits synchronously is stored before
        // main items start.
        this.other.subscribe(new OtherSubscriber(withLatestFromSubscriber));
        this.source.subscribe(withLatestFromSubscriber);
    }

    final class OtherSubscriber implements FlowableSubscriber<U> {
        private final FlowableWithLatestFrom.WithLatestFromSubscriber<T, U, R> parent;

        OtherSubscriber(FlowableWithLatestFrom.WithLatestFromSubscriber<T, U, R> parent) {
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // setOther accepts only the first subscription; the other source is then requested
            // without bound because only its latest value is kept.
            if (this.parent.setOther(s)) {
                s.request(Long.MAX_VALUE);
            }

        }

        @Override
        public void onNext(U t) {
            // lazySet overwrites the stored value, so each later main item is combined with the
            // newest value.
            this.parent.lazySet(t);
        }

        @Override
        public void onError(Throwable t) {
            this.parent.otherError(t);
        }

        /**
         * Completion of the other source is ignored, so its last stored value keeps being combined
         * with main items.
         */
        @Override
        public void onComplete() {
        }
    }

    /**
     * Serves as the AtomicReference holding the other source's latest value; null means none has
     * arrived yet, and tryEmit then drops the main item.
     */
    static final class WithLatestFromSubscriber<T, U, R> extends AtomicReference<U> implements ConditionalSubscriber<T>, Subscription {
        private static final long serialVersionUID = -312246233408980075L;
        final AtomicReference<Subscription> upstream = new AtomicReference<>();
        /**
         * Requests made before the main upstream subscription arrives are added up here and
         * forwarded by deferredSetOnce.
         */
        final AtomicLong requested = new AtomicLong();
        final AtomicReference<Subscription> other = new AtomicReference<>();
        final Subscriber<? super R> downstream;
        final BiFunction<? super T, ? super U, ? extends R> combiner;

        WithLatestFromSubscriber(Subscriber<? super R> actual, BiFunction<? super T, ? super U, ? extends R> combiner) {
            this.downstream = actual;
            this.combiner = combiner;
        }

        @Override
        public void onSubscribe(Subscription s) {
            SubscriptionHelper.deferredSetOnce(this.upstream, this.requested, s);
        }

        @Override
        public void onNext(T t) {
            // When tryEmit reports nothing was emitted, one more item is requested to replace the
            // dropped one. If the downstream asked for 3 and the first main item is dropped, the
            // extra request still lets 3 combined values through.
            if (!this.tryEmit(t)) {
                (this.upstream.get()).request(1L);
            }

        }

        /**
         * Returns true only when a combined value was passed downstream. It returns false when no
         * other value exists yet, or when the combiner failed; a failure also cancels both sources
         * and signals the error.
         */
        @Override
        public boolean tryEmit(T t) {
            U u = get();
            if (u != null) {
                R r;
                try {
                    // A null result from the combiner is turned into an error.
                    r = ObjectHelper.requireNonNull(this.combiner.apply(t, u), "The combiner returned a null value");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    this.cancel();
                    this.downstream.onError(ex);
                    return false;
                }

                this.downstream.onNext(r);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onError(Throwable t) {
            // An error or completion from the main source cancels the other source before the
            // downstream is signalled.
            SubscriptionHelper.cancel(this.other);
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            SubscriptionHelper.cancel(this.other);
            this.downstream.onComplete();
        }

        @Override
        public void request(long n) {
            SubscriptionHelper.deferredRequest(this.upstream, this.requested, n);
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(this.upstream);
            SubscriptionHelper.cancel(this.other);
        }

        public boolean setOther(Subscription o) {
            return SubscriptionHelper.setOnce(this.other, o);
        }

        public void otherError(Throwable e) {
            // An error from the other source cancels the main upstream and is passed to the
            // downstream.
            SubscriptionHelper.cancel(this.upstream);
            this.downstream.onError(e);
        }
    }
}
