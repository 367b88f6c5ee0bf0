/*
 * Holds a Cancellable in an AtomicReference, and disposing swaps in null, so the Cancellable runs
 * at most once even when several threads dispose at the same time.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Cancellable;

/**
 * Runs its Cancellable once, on the first dispose.
 */
public final class CancellableDisposable extends AtomicReference<Cancellable> implements Disposable {
    private static final long serialVersionUID = 5718521705281392066L;

    public CancellableDisposable(Cancellable cancellable) {
        super(cancellable);
    }

    @Override
    public void dispose() {
        // getAndSet gives the Cancellable to only one caller; later calls get null.
        Cancellable c = getAndSet(null);
        if (c != null) {
            try {
                c.cancel();
            } catch (Exception e) {
                // A cancel that throws is reported to RxJavaPlugins, not thrown from dispose.
                RxJavaPlugins.onError(e);
            }
        }
    }

    @Override
    public boolean isCancelled() {
        // Null means disposed, so a null given to the constructor already reads as cancelled.
        return get() == null;
    }
}
