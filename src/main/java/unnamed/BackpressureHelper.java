package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Request counting; Long.MAX_VALUE stands for unbounded and is never counted down.
 */
public final class BackpressureHelper {
    private BackpressureHelper() {
    }

    /** Adds n, capped at Long.MAX_VALUE; returns the amount before. */
    public static long add(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = r + n;
            if (u < 0L) {
                u = Long.MAX_VALUE;
            }
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }

    /** Subtracts the n values emitted; returns the amount after. */
    public static long produced(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = r - n;
            if (u < 0L) {
                RxJavaPlugins.onError(new IllegalStateException(Long.toString(u)));
                u = 0L;
            }
            if (requested.compareAndSet(r, u)) {
                return u;
            }
        }
    }
}
