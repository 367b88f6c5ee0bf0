/*
 * Adapts a Listener into a Completable: each subscription gets a fresh CreateEmitter, which the
 * Listener drives with onComplete or onError. The emitter's single atomic reference holds either
 * the attached resource or the DISPOSED marker. Swapping in DISPOSED lets only the first terminal
 * event or dispose take effect.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Cancellable;

public final class ObservableCreate extends Completable {
    final Listener source;

    public ObservableCreate(Listener source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(ObserverCallback observer) {
        // onSubscribe runs before the source, so the observer can dispose the emitter while the
        // source is still setting up.
        CreateEmitter emitter = new CreateEmitter(observer);
        observer.onSubscribe(emitter);
        try {
            source.subscribe(emitter);
        } catch (Throwable t) {
            // Fatal errors are rethrown, and any other error becomes onError on the emitter.
            Exceptions.throwIfFatal(t);
            emitter.onError(t);
        }
    }

    static final class CreateEmitter extends AtomicReference<Disposable> implements ErrorAwareSink, Disposable {
        private static final long serialVersionUID = -2467358622224974244L;
        final ObserverCallback observer;

        CreateEmitter(ObserverCallback observer) {
            this.observer = observer;
        }

        @Override
        public void onComplete() {
            // The first check is only an early exit; getAndSet decides the outcome. If calls race,
            // only the caller that swaps out a non-DISPOSED value signals the observer. The
            // finally block releases the old resource even if the observer throws.
            if (get() != DisposableHelper.DISPOSED) {
                Disposable d = getAndSet(DisposableHelper.DISPOSED);
                if (d != DisposableHelper.DISPOSED) {
                    try {
                        this.observer.onComplete();
                    } finally {
                        if (d != null) {
                            d.dispose();
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (!tryOnError(t)) {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public boolean tryOnError(Throwable t) {
            // A null error becomes a NullPointerException, so the observer never receives null.
            // Returns false once the emitter has finished, so onError passes the error to
            // RxJavaPlugins instead.
            if (t == null) {
                t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }
            if (get() == DisposableHelper.DISPOSED) {
                return false;
            }
            Disposable d = getAndSet(DisposableHelper.DISPOSED);
            if (d != DisposableHelper.DISPOSED) {
                try {
                    this.observer.onError(t);
                } finally {
                    if (d != null) {
                        d.dispose();
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void setDisposable(Disposable d) {
            DisposableHelper.set(this, d);
        }

        @Override
        public void setCancellable(Cancellable c) {
            setDisposable(new CancellableDisposable(c));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isCancelled() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public String toString() {
            return String.format("", new Object[]{getClass().getSimpleName(), super.toString()});
        }
    }
}
