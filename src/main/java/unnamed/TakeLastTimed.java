/*
 * Flowable operator that emits, once upstream ends, only the items that fall within a time window
 * and within a count limit. The subscriber requests everything from upstream and stores each item
 * in the queue as a timestamp/value pair. trim removes pairs that are too old or too many after
 * every arrival and again at termination. drain then emits the remaining pairs as downstream
 * requests them. The AtomicInteger base serves as a work-in-progress counter, so only one thread
 * drains at a time and cancellation interacts with draining through it.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.FlowableSubscriber;

public final class TakeLastTimed<T> extends AbstractSourceOperator<T, T> {
    /**
     * The most pairs that trim keeps, where Long.MAX_VALUE turns off the count limit.
     */
    final long count;
    /**
     * Length of the window in unit. The scheduler's now(unit) provides timestamps on the same
     * scale.
     */
    final long time;
    final TimeUnit unit;
    final ObservableSource scheduler;
    final int bufferSize;
    final boolean delayError;

    public TakeLastTimed(FlowableSource2<T> flowable, long count, long time, TimeUnit unit, ObservableSource scheduler, int bufferSize, boolean delayError) {
        super(flowable);
        this.count = count;
        this.time = time;
        this.unit = unit;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
        this.delayError = delayError;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        this.source.subscribe(new TakeLastTimedSubscriber<T>(subscriber, this.count, this.time, this.unit, this.scheduler, this.bufferSize, this.delayError));
    }

    static final class TakeLastTimedSubscriber<T> extends AtomicInteger implements FlowableSubscriber<T>, Subscription {
        private static final long serialVersionUID = -5677354903406201275L;
        Subscription upstream;
        volatile boolean cancelled;
        volatile boolean done;
        /**
         * Written before the volatile done flag is set and read only after done is seen, so drain
         * sees the error.
         */
        Throwable error;
        final AtomicLong requested = new AtomicLong();
        final Subscriber<? super T> downstream;
        final long count;
        final long time;
        final TimeUnit unit;
        final ObservableSource scheduler;
        /**
         * Holds a Long timestamp followed by its value for each item, so the number of items is
         * size() >> 1.
         */
        final LinkedArrayQueue<Object> queue;
        final boolean delayError;

        TakeLastTimedSubscriber(Subscriber<? super T> downstream, long count, long time, TimeUnit unit, ObservableSource scheduler, int bufferSize, boolean delayError) {
            this.downstream = downstream;
            this.count = count;
            this.time = time;
            this.unit = unit;
            this.scheduler = scheduler;
            this.queue = new LinkedArrayQueue<>(bufferSize);
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                // Upstream is asked for everything, because any item could end up among the last
                // ones and nothing goes downstream before completion.
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            LinkedArrayQueue<Object> q = this.queue;
            long now = this.scheduler.now(this.unit);
            q.offer(Long.valueOf(now), t);
            // Trimming on each arrival keeps the queue no larger than the window and the count
            // allow.
            trim(now, q);
        }

        @Override
        public void onError(Throwable e) {
            if (this.delayError) {
                // Only with delayError do the queued items still get emitted after an error, so
                // only then are they trimmed. Otherwise checkTerminated discards them.
                trim(this.scheduler.now(this.unit), this.queue);
            }
            this.error = e;
            this.done = true;
            drain();
        }

        @Override
        public void onComplete() {
            // The cutoff is measured from the completion time. With time 5, items at 1, 4 and 7,
            // and completion at 9, the cutoff is 4: the item at 1 is dropped and 4 and 7 are
            // emitted.
            trim(this.scheduler.now(this.unit), this.queue);
            this.done = true;
            drain();
        }

        // Drops entries older than the time window or beyond the count limit; each entry is a timestamp followed by a value.
        void trim(long now, LinkedArrayQueue<Object> q) {
            long time = this.time;
            long count = this.count;
            boolean unbounded = count == Long.MAX_VALUE;
            // The age test is strict, so an item exactly at the cutoff stays. With count 2 and
            // three pairs queued, 3 > 2 removes the oldest pair.
            while (!q.isEmpty() && ((Long) q.peek() < now - time || !unbounded && q.size() >> 1 > count)) {
                q.poll();
                q.poll();
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // Demand accumulates in requested, capped at Long.MAX_VALUE by
                // BackpressureHelper.add.
                BackpressureHelper.add(this.requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            if (!this.cancelled) {
                this.cancelled = true;
                this.upstream.cancel();
                // If no drain is running, cancel clears the queue itself. Otherwise the running
                // drain sees cancelled and clears it. Cancel never releases the counter, so no
                // drain starts after that.
                if (getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }
        }

        void drain() {
            // Only the caller that moves the counter from 0 drains. Other callers just raise the
            // counter, which makes the active loop repeat.
            if (getAndIncrement() != 0) {
                return;
            }
            Subscriber<? super T> subscriber = this.downstream;
            LinkedArrayQueue<Object> q = this.queue;
            boolean delayError = this.delayError;
            int missed = 1;
            do {
                // Nothing is emitted before termination; until then request calls only add to
                // requested.
                if (this.done) {
                    if (checkTerminated(q.isEmpty(), subscriber, delayError)) {
                        return;
                    }
                    // The demand is read once per pass, and emission stops after that many items.
                    long requestedCount = this.requested.get();
                    long emitted = 0L;
                    while (true) {
                        if (checkTerminated(q.peek() == null, subscriber, delayError)) {
                            return;
                        }
                        if (requestedCount == emitted) {
                            if (emitted != 0L) {
                                // Subtracts the emitted count from demand. A demand of
                                // Long.MAX_VALUE is left unchanged.
                                BackpressureHelper.produced(this.requested, emitted);
                            }
                            break;
                        }
                        // The first poll discards the timestamp and the second returns the value.
                        q.poll();
                        subscriber.onNext((T) q.poll());
                        emitted += 1L;
                    }
                }
                // Subtracts the passes already handled. A nonzero result means drain was called
                // again meanwhile, so the loop runs once more.
                missed = addAndGet(-missed);
            } while (missed != 0);
        }

        boolean checkTerminated(boolean empty, Subscriber<? super T> subscriber, boolean delayError) {
            if (this.cancelled) {
                this.queue.clear();
                return true;
            }
            // With delayError, the error or completion is delivered only after every queued item
            // has been emitted.
            if (delayError) {
                if (empty) {
                    Throwable e = this.error;
                    if (e != null) {
                        subscriber.onError(e);
                    } else {
                        subscriber.onComplete();
                    }
                    return true;
                }
            } else {
                Throwable e = this.error;
                if (e != null) {
                    // Without delayError, an error ends the stream at once and the queued items
                    // are never emitted.
                    this.queue.clear();
                    subscriber.onError(e);
                    return true;
                }
                if (empty) {
                    subscriber.onComplete();
                    return true;
                }
            }
            return false;
        }
    }
}
