/*
 * Wraps a predicate-style callback as an Observer that can stop its own subscription. Each item
 * goes to onNext.test: true keeps the stream going, false disposes upstream and completes, and a
 * throw disposes upstream and reports the throwable through onError. The done flag lets only the
 * first terminal callback run, and any later error is sent to RxJavaPlugins.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Extends AtomicReference so that the upstream Disposable is held in this object, where dispose
 * and isCancelled reach it through DisposableHelper.
 */
public final class ConsumerObserver<T> extends AtomicReference<Disposable> implements Disposable, Observer<T> {
    private static final long serialVersionUID = -4403180040475402120L;
    /**
     * Set by the first onError or onComplete, and checked so that no item or second terminal event
     * is handled after that.
     */
    boolean done;
    final Action onComplete;
    final ErrorPredicate<? super T> onNext;
    final ThrowingConsumer<? super Throwable> onError;

    public ConsumerObserver(ErrorPredicate<? super T> onNext, ThrowingConsumer<? super Throwable> onError, Action onComplete) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.set(this, disposable);
    }

    @Override
    public void onNext(T t) {
        if (!this.done) {
            boolean keepGoing;
            try {
                // The predicate's result decides whether the stream continues, so a false on the
                // third item ends the stream after that item.
                keepGoing = this.onNext.test(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Upstream is disposed before the error callback runs, so no further items arrive
                // while the error is being handled.
                dispose();
                onError(e);
                return;
            }
            if (!keepGoing) {
                dispose();
                onComplete();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.done) {
            // An error that arrives after termination cannot reach the callbacks, so it goes to
            // the global handler instead of being dropped.
            RxJavaPlugins.onError(e);
            return;
        }
        this.done = true;
        try {
            this.onError.accept(e);
        } catch (Throwable inner) {
            Exceptions.throwIfFatal(inner);
            // When the error callback itself throws, the original error and the new one are
            // reported together as a CompositeError.
            RxJavaPlugins.onError(new CompositeError(e, inner));
        }
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            this.done = true;
            try {
                this.onComplete.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // A failing completion action has no downstream to report to, so the global
                // handler receives it.
                RxJavaPlugins.onError(e);
            }
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isCancelled() {
        return DisposableHelper.isDisposed(get());
    }
}
