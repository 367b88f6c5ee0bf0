package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * Collects errors (several become a CompositeError) until terminate takes them out for good.
 */
public final class AtomicThrowable extends AtomicReference<Throwable> {
    private static final long serialVersionUID = 3949248817947090603L;

    /** Adds t; false once terminated. */
    public boolean addThrowable(Throwable t) {
        for (;;) {
            Throwable current = get();
            if (current == ExceptionHelper.TERMINATED) {
                return false;
            }
            Throwable next = current == null ? t : new CompositeError(current, t);
            if (compareAndSet(current, next)) {
                return true;
            }
        }
    }

    /** Returns the errors collected so far (null if none, TERMINATED if taken before). */
    public Throwable terminate() {
        Throwable current = get();
        if (current != ExceptionHelper.TERMINATED) {
            current = getAndSet(ExceptionHelper.TERMINATED);
        }
        return current;
    }
}
