/*
 * Serves as one shared, stateless consumer that discards every value. It cancels or disposes any
 * subscription it is handed at once, reports itself as cancelled, and sends errors to
 * RxJavaPlugins.onError, the global error handler.
 */
package unnamed;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.FlowableSubscriber;

public enum EmptySubscriber implements FlowableSubscriber<Object>, MaybeObserver<Object>, Observer<Object>, SingleObserver<Object>, CompletableObserver, Subscription, Disposable {
    INSTANCE;

    /**
     * The unchecked cast holds because the single instance accepts values of any type and never
     * reads them.
     */
    public static <T> Subscriber<T> asSubscriber() {
        return (Subscriber<T>)INSTANCE;
    }

    public static <T> Observer<T> asObserver() {
        return (Observer<T>)INSTANCE;
    }

    @Override
    public void onSubscribe(Disposable sub) {
        sub.dispose();
    }

    @Override
    public void onSubscribe(Subscription sub) {
        sub.cancel();
    }

    @Override
    public void onNext(Object value) {
    }

    @Override
    public void onError(Throwable e) {
        RxJavaPlugins.onError(e);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(Object value) {
    }

    @Override
    public boolean isCancelled() {
        // Always true, which matches the immediate cancel in onSubscribe.
        return true;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
    }
}
