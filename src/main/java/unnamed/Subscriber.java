package unnamed;

/**
 * Receives at most as many values as it requested through its Subscription, then at most one of
 * onError or onComplete.
 */
public interface Subscriber<T> {
    void onSubscribe(Subscription s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
