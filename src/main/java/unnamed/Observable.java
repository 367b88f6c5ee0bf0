package unnamed;

import io.reactivex.annotations.Nullable;

/**
 * A FlowableWindow that is also an Observer: what it receives it passes to its subscribers.
 */
public abstract class Observable<T> extends FlowableWindow<T> implements Observer<T> {

    public abstract boolean hasObservers();

    public abstract boolean hasComplete();

    public abstract boolean hasThrowable();

    @Nullable
    public abstract Throwable getThrowable();
}
