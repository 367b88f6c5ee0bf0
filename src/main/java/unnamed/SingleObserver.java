package unnamed;

/**
 * Receives one of onSuccess or onError.
 */
public interface SingleObserver<T> {
    void onSubscribe(Disposable d);

    void onSuccess(T t);

    void onError(Throwable e);
}
