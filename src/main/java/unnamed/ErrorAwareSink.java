package unnamed;

import io.reactivex.functions.Cancellable;

/**
 * What ObservableCreate hands its Listener: signals completion or an error, and holds the
 * resource to release when the observer disposes.
 */
public interface ErrorAwareSink {
    void onComplete();

    void onError(Throwable t);

    /** Signals t unless already done or disposed; returns whether it was signalled. */
    boolean tryOnError(Throwable t);

    void setDisposable(Disposable d);

    void setCancellable(Cancellable c);
}
