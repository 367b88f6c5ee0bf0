package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.annotations.Nullable;

/**
 * A Disposable holder class that manages one disposable resource which
 * can be replaced atomically or canceled.
 */
public final class DisposableHolder implements Disposable {

    final AtomicReference<Disposable> ref;

    public DisposableHolder() {
        ref = new AtomicReference<>();
    }

    public DisposableHolder(@Nullable Disposable replacement) {
        ref = new AtomicReference<>(replacement);
    }

    /**
     * Atomically replaces the resource on this holder.
     * @param newValue the new resource
     * @see Disposable
     */
    public boolean replace(@Nullable Disposable newValue) {
        return DisposableHelper.replace(ref, newValue);
    }

    /**
     * Atomically sets a new resource on this holder.
     * @param newValue the new resource
     * @see Disposable
     */
    public boolean set(@Nullable Disposable newValue) {
        return DisposableHelper.set(ref, newValue);
    }

    /**
     * Returns the current value subject to concurrent replacement.
     *
     * @return the current value, or an empty disposable once this holder is disposed
     * @see Disposable
     */
    public @Nullable Disposable get() {
        Disposable current = ref.get();
        return current == DisposableHelper.DISPOSED ? EmptySubscriber.INSTANCE : current;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(ref);
    }

    @Override
    public boolean isCancelled() {
        return DisposableHelper.isDisposed(ref.get());
    }
}
