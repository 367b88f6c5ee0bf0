package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An Observer that can be disposed by whoever holds it; disposing cuts it off its source.
 */
public abstract class DisposableObserver<T> implements Observer<T>, Disposable {
    final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(upstream, d);
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isCancelled() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
