/*
 * Maps each item from a FlowableWindow to a CompletableSource and keeps only the latest one
 * running: a new item disposes the inner completable still in progress before subscribing to the
 * next. The downstream completes once upstream has finished and no inner is active, or it receives
 * the collected error. The inners reference is the shared state: null means no active inner, an
 * InnerObserver is the running one, and TERMINATED marks shutdown, after which new items are
 * dropped. Errors gather in an AtomicThrowable, and its terminate call hands back whatever has
 * accumulated.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;

public final class FlatMapCompletable<T> extends Completable {

    final FlowableWindow<T> source;

    final Function<? super T, ? extends CompletableSource> mapper;

    final boolean delayErrors;

    public FlatMapCompletable(FlowableWindow<T> source,
                              Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    protected void subscribeActual(ObserverCallback observer) {
        if (!ScalarSupport.tryScalar(source, mapper, observer)) {
            source.subscribe(new FlatMapCompletableMainObserver<T>(observer, mapper, delayErrors));
        }
    }

    static final class FlatMapCompletableMainObserver<T>
            implements Disposable, Observer<T> {

        final ObserverCallback downstream;

        final AtomicThrowable errors;

        final Function<? super T, ? extends CompletableSource> mapper;

        final boolean delayErrors;

        final AtomicReference<InnerObserver> inners;

        /**
         * Sentinel stored in inners on shutdown; it has no parent because it is never subscribed
         * to a source.
         */
        static final InnerObserver TERMINATED = new InnerObserver(null);

        Disposable upstream;

        /**
         * Written by onComplete and read by inner callbacks on other threads; it tells them
         * whether upstream has finished.
         */
        volatile boolean done;

        FlatMapCompletableMainObserver(ObserverCallback observer,
                                       Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
            this.downstream = observer;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new AtomicThrowable();
            this.inners = new AtomicReference<InnerObserver>();
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            CompletableSource cs;

            try {
                cs = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A mapper failure cancels upstream before reporting, so no further items arrive.
                upstream.dispose();
                onError(ex);
                return;
            }

            InnerObserver inner = new InnerObserver(this);

            // Retries when another thread changed inners between get and compareAndSet; on
            // TERMINATED the item is dropped.
            for (;;) {
                InnerObserver current = inners.get();
                if (current == TERMINATED) {
                    break;
                }
                if (inners.compareAndSet(current, inner)) {
                    if (current != null) {
                        // Once swapped out, the old inner's late signal finds it no longer current
                        // in innerComplete or innerError.
                        current.dispose();
                    }
                    cs.subscribe(inner);
                    break;
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // addThrowable returns false once errors has been terminated; the error then has
            // nowhere to go and is sent to RxJavaPlugins.
            if (errors.addThrowable(e)) {
                if (delayErrors) {
                    // With delayErrors the error is kept and handled like upstream completion, so
                    // it surfaces only when no inner is active.
                    onComplete();
                } else {
                    disposeInners();
                    Throwable ex = errors.terminate();
                    // ExceptionHelper.TERMINATED means another path already took the error, so
                    // downstream is not signalled again.
                    if (ex != ExceptionHelper.TERMINATED) {
                        downstream.onError(ex);
                    }
                }
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            done = true;
            // An active inner defers completion; innerComplete finishes the stream when it sees
            // done.
            if (inners.get() == null) {
                Throwable ex = errors.terminate();
                if (ex == null) {
                    downstream.onComplete();
                } else {
                    downstream.onError(ex);
                }
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
            disposeInners();
        }

        @Override
        public boolean isCancelled() {
            return inners.get() == TERMINATED;
        }

        void disposeInners() {
            InnerObserver set = inners.getAndSet(TERMINATED);
            if (set != null && set != TERMINATED) {
                set.dispose();
            }
        }

        void innerError(InnerObserver inner, Throwable e) {
            // Only the current inner may report; a replaced or disposed inner fails here and its
            // error goes to RxJavaPlugins.
            if (inners.compareAndSet(inner, null)) {
                if (errors.addThrowable(e)) {
                    if (delayErrors) {
                        // In delay mode an inner error while upstream still runs is only stored
                        // until upstream finishes.
                        if (done) {
                            Throwable ex = errors.terminate();
                            downstream.onError(ex);
                        }
                    } else {
                        dispose();

                        Throwable ex = errors.terminate();
                        if (ex != ExceptionHelper.TERMINATED) {
                            downstream.onError(ex);
                        }
                    }
                } else {
                    RxJavaPlugins.onError(e);
                }
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        void innerComplete(InnerObserver inner) {
            // Clearing inners lets the next item or onComplete proceed; if upstream is already
            // done, this inner was the last, so the stream ends here.
            if (inners.compareAndSet(inner, null)) {
                if (done) {
                    Throwable ex = errors.terminate();
                    if (ex == null) {
                        downstream.onComplete();
                    } else {
                        downstream.onError(ex);
                    }
                }
            }
        }

        static final class InnerObserver extends AtomicReference<Disposable>
                implements ObserverCallback {

            private static final long serialVersionUID = -8003404460084760287L;

            final FlatMapCompletableMainObserver<?> parent;

            InnerObserver(FlatMapCompletableMainObserver<?> parent) {
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the inner's Disposable in this reference so dispose can cancel the running
                // completable.
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onError(Throwable e) {
                parent.innerError(this, e);
            }

            @Override
            public void onComplete() {
                parent.innerComplete(this);
            }

            void dispose() {
                DisposableHelper.dispose(this);
            }
        }
    }
}
