package unnamed;

/**
 * Receives the values of a FlowableWindow, then at most one of onError or onComplete.
 */
public interface Observer<T> {
    void onSubscribe(Disposable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
