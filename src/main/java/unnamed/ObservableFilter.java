/*
 * Passes upstream items downstream only while the predicate holds, and ends the stream at the
 * first item that fails the test. FilterObserver sits between source and subscriber. It forwards
 * dispose and isCancelled to the upstream Disposable and uses done to block signals after the end.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableFilter<T> extends AbstractFlowableOperator<T, T> {
    final ErrorPredicate<? super T> predicate;

    public ObservableFilter(Flowable<T> source, ErrorPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> subscriber) {
        this.source.subscribe(new FilterObserver<>(subscriber, this.predicate));
    }

    static final class FilterObserver<T> implements Disposable, Observer<T> {
        final Observer<? super T> downstream;
        /**
         * Set once the stream ends here, by a failed test, an error or completion. After that,
         * onNext is ignored and onError goes to RxJavaPlugins.
         */
        boolean done;
        final ErrorPredicate<? super T> predicate;
        Disposable upstream;

        FilterObserver(Observer<? super T> actual, ErrorPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }
        }

        /**
         * dispose and isCancelled assume onSubscribe has already stored upstream.
         */
        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isCancelled() {
            return this.upstream.isCancelled();
        }

        @Override
        public void onNext(T t) {
            if (!this.done) {
                boolean b;
                try {
                    b = this.predicate.test(t);
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    this.upstream.dispose();
                    onError(e);
                    return;
                }
                if (b) {
                    this.downstream.onNext(t);
                    return;
                }
                // done is set before disposing and completing, so later upstream items are
                // dropped. For example, with the test x < 3 and items 1, 2, 5, 1, only 1 and 2
                // arrive, then onComplete.
                this.done = true;
                this.upstream.dispose();
                this.downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                RxJavaPlugins.onError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                this.downstream.onComplete();
            }
        }
    }
}
