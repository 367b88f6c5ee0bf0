package unnamed;

/**
 * Receives one of onError or onComplete.
 */
public interface ObserverCallback {
    void onSubscribe(Disposable d);

    void onError(Throwable e);

    void onComplete();
}
