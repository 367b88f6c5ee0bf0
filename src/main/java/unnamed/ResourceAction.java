/*
 * The held value sits in the AtomicReference itself; dispose swaps it for null, so release runs at
 * most once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.annotations.NonNull;

/**
 * A Disposable that releases the value it holds once, on the first dispose.
 */
public abstract class ResourceAction<T> extends AtomicReference<T> implements Disposable {
    private static final long serialVersionUID = 6537757548749041217L;

    ResourceAction(T value) {
        super(value);
    }

    protected abstract void release(@NonNull T value);

    @Override
    public final void dispose() {
        // getAndSet is atomic: when two threads dispose at once, only one gets the value and
        // releases it.
        T value = getAndSet(null);
        if (value != null) {
            release(value);
        }
    }

    @Override
    public final boolean isCancelled() {
        // True after dispose, and from the start when the value passed in was null.
        return get() == null;
    }
}
