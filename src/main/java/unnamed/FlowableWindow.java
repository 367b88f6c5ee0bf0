package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Base of the Observer-based sources: subscribe hands the observer to subscribeActual.
 */
public abstract class FlowableWindow<T> implements Flowable<T> {

    public static int bufferSize() {
        return FlowableSource2.bufferSize();
    }

    @Override
    public final void subscribe(Observer<? super T> observer) {
        subscribeActual(observer);
    }

    /**
     * Calls onNext for each value; errors go to RxJavaPlugins. The returned Disposable stops it.
     */
    public final Disposable subscribe(ThrowingConsumer<? super T> onNext) {
        ConsumerObserver<T> observer = new ConsumerObserver<>(v -> {
            onNext.accept(v);
            return true;
        }, RxJavaPlugins::onError, () -> { });
        subscribe(observer);
        return observer;
    }

    protected abstract void subscribeActual(Observer<? super T> observer);
}
