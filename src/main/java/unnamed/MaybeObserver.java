package unnamed;

/**
 * Receives one of onSuccess, onError or onComplete.
 */
public interface MaybeObserver<T> {
    void onSubscribe(Disposable d);

    void onSuccess(T t);

    void onError(Throwable e);

    void onComplete();
}
