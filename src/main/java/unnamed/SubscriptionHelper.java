package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import org.reactivestreams.Subscription;

/**
 * Operations on a Subscription held in an AtomicReference. CANCELLED marks the holder as
 * cancelled: anything set afterwards is cancelled at once.
 */
public enum SubscriptionHelper implements Subscription {
    CANCELLED;

    /** True when next may become the upstream: none is set yet. Otherwise next is cancelled. */
    public static boolean validate(Subscription current, Subscription next) {
        if (current != null) {
            next.cancel();
            return false;
        }
        return true;
    }

    /** A request must be positive; any other is reported. */
    public static boolean validate(long n) {
        if (n <= 0L) {
            RxJavaPlugins.onError(new IllegalArgumentException(Long.toString(n)));
            return false;
        }
        return true;
    }

    public static boolean setOnce(AtomicReference<Subscription> field, Subscription s) {
        if (!field.compareAndSet(null, s)) {
            s.cancel();
            return false;
        }
        return true;
    }

    public static boolean cancel(AtomicReference<Subscription> field) {
        Subscription current = field.getAndSet(CANCELLED);
        if (current != CANCELLED) {
            if (current != null) {
                current.cancel();
            }
            return true;
        }
        return false;
    }

    /** Sets s once and requests from it what was requested before it arrived. */
    public static boolean deferredSetOnce(AtomicReference<Subscription> field, AtomicLong requested, Subscription s) {
        if (setOnce(field, s)) {
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                s.request(r);
            }
            return true;
        }
        return false;
    }

    /** Requests from the upstream, or keeps the amount until deferredSetOnce sets it. */
    public static void deferredRequest(AtomicReference<Subscription> field, AtomicLong requested, long n) {
        Subscription s = field.get();
        if (s != null) {
            s.request(n);
        } else if (validate(n)) {
            BackpressureHelper.add(requested, n);
            s = field.get();
            if (s != null) {
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    s.request(r);
                }
            }
        }
    }

    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
    }
}
