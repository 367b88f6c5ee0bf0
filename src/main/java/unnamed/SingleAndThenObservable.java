/*
 * Runs a completion-only source and, once it completes, subscribes the same observer to the next
 * stream, passing that stream's items, error and completion downstream. One AndThenObserver serves
 * both phases, keeping the current upstream Disposable in its own reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleAndThenObservable<R> extends FlowableWindow<R> {

    final CompletableSource source;

    final Flowable<? extends R> next;

    public SingleAndThenObservable(CompletableSource source, Flowable<? extends R> next) {
        this.source = source;
        this.next = next;
    }

    @Override
    protected void subscribeActual(Observer<? super R> s) {
        AndThenObserver<R> parent = new AndThenObserver<>(s, next);
        // Downstream receives the parent before the source is subscribed, so disposing it can
        // reach each upstream as it is stored.
        s.onSubscribe(parent);
        source.subscribe(parent);
    }

    static final class AndThenObserver<R> extends AtomicReference<Disposable>
    implements Disposable, Observer<R>, ObserverCallback {

        private static final long serialVersionUID = -8948264376121066672L;

        Flowable<? extends R> next;

        final Observer<? super R> downstream;

        AndThenObserver(Observer<? super R> downstream, Flowable<? extends R> next) {
            this.next = next;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.replace(this, d);
        }

        @Override
        public void onNext(R o) {
            downstream.onNext(o);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // next is cleared before subscribing to it, so the second onComplete, coming from
            // next, reaches downstream instead of resubscribing.
            Flowable<? extends R> n = next;
            if (n == null) {
                downstream.onComplete();
            } else {
                next = null;
                n.subscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isCancelled() {
            return DisposableHelper.isDisposed(get());
        }
    }
}
