/*
 * Adapts a MaybeSource into a FlowableWindow: each subscription wraps the downstream Observer in a
 * CreateEmitter and subscribes that emitter to the source, so the Maybe's one success, error or
 * completion reaches the Observer through BaseEmitter's success, error and complete. Disposing the
 * emitter disposes both its own BaseEmitter state and the upstream Disposable it was handed.
 */
package unnamed;

public final class MaybeToObservable<T> extends FlowableWindow<T> implements HasSource<T> {

    final MaybeSource<T> source;

    public MaybeToObservable(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public MaybeSource<T> source() {
        return source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(createEmitter(observer));
    }

    /**
     * Creates a MaybeObserver wrapping the downstream Observer and implements Disposable to be
     * returned via onSubscribe.
     * @param <T> the value type
     * @param downstream the downstream consumer
     * @return the wrapped MaybeObserver
     */
    public static <T> MaybeObserver<T> createEmitter(Observer<? super T> downstream) {
        return new CreateEmitter<>(downstream);
    }

    static final class CreateEmitter<T>
    extends BaseEmitter<T>
    implements MaybeObserver<T> {

        private static final long serialVersionUID = 7603343402964826922L;

        /** The wrapped upstream Disposable. */
        Disposable upstream;

        CreateEmitter(Observer<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                // Downstream receives the emitter itself rather than the upstream Disposable, so
                // disposal from downstream goes through dispose below and reaches both.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            success(t);
        }

        @Override
        public void onError(Throwable e) {
            error(e);
        }

        @Override
        public void onComplete() {
            complete();
        }

        @Override
        public void dispose() {
            super.dispose();
            upstream.dispose();
        }
    }
}
