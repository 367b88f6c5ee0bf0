package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of an Observer that queues its signals and drains them on one thread at a time: enter
 * claims the drain, leave gives back what was handled.
 */
public abstract class QueueDrainObserver<T, U, V> implements Observer<T> {
    protected final Observer<? super V> downstream;
    protected final SpscQueue<U> queue;
    protected volatile boolean done;
    protected Throwable error;
    final AtomicInteger wip = new AtomicInteger();

    public QueueDrainObserver(Observer<? super V> actual, SpscQueue<U> queue) {
        this.downstream = actual;
        this.queue = queue;
    }

    /** Claims the drain; false if another caller holds it (this call is then counted). */
    public final boolean enter() {
        return wip.getAndIncrement() == 0;
    }

    /** Claims the drain only if nobody holds it and nothing is pending. */
    public final boolean fastEnter() {
        return wip.get() == 0 && wip.compareAndSet(0, 1);
    }

    public final int leave(int m) {
        return wip.addAndGet(m);
    }

    /** Hands one queued value of type U to s as V. */
    public abstract void accept(Observer<? super V> s, U v);
}
