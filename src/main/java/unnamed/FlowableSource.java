package unnamed;

/**
 * A MaybeSource operator that works on the result of its source.
 */
public abstract class FlowableSource<T, U> implements MaybeSource<U> {
    protected final MaybeSource<T> source;

    FlowableSource(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribe(MaybeObserver<? super U> observer) {
        subscribeActual(observer);
    }

    protected abstract void subscribeActual(MaybeObserver<? super U> observer);
}
