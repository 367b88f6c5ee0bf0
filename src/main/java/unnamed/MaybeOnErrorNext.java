/*
 * Lets a Maybe continue with a fallback source after an error. ResumeMaybeObserver forwards
 * success and completion from the main source; on an error it asks resumeFunction for a
 * replacement source, and ResumeObserver relays that source to the same downstream.
 * ResumeMaybeObserver is also the reference holding the current upstream's disposable, so dispose
 * reaches whichever source is active.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.functions.Function;

public final class MaybeOnErrorNext<T> extends FlowableSource<T, T> {
    final Function<? super Throwable, ? extends MaybeSource<? extends T>> resumeFunction;
    /**
     * When false, only Exception errors are resumed; other Throwables, such as Errors, go straight
     * to the downstream.
     */
    final boolean allowFatal;

    public MaybeOnErrorNext(MaybeSource<T> source, Function<? super Throwable, ? extends MaybeSource<? extends T>> resumeFunction, boolean allowFatal) {
        super(source);
        this.resumeFunction = resumeFunction;
        this.allowFatal = allowFatal;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        this.source.subscribe(new MaybeOnErrorNext.ResumeMaybeObserver(observer, this.resumeFunction, this.allowFatal));
    }

    static final class ResumeMaybeObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable {
        private static final long serialVersionUID = 2026620218879969836L;
        final MaybeObserver<? super T> downstream;
        final Function<? super Throwable, ? extends MaybeSource<? extends T>> resumeFunction;
        final boolean allowFatal;

        ResumeMaybeObserver(MaybeObserver<? super T> actual, Function<? super Throwable, ? extends MaybeSource<? extends T>> resumeFunction, boolean allowFatal) {
            this.downstream = actual;
            this.resumeFunction = resumeFunction;
            this.allowFatal = allowFatal;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isCancelled() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.set(this, d)) {
                // The downstream receives onSubscribe once, with this object, for the main source;
                // switching to the fallback does not signal it again.
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onSuccess(T value) {
            this.downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            // With allowFatal false, an IOException starts the fallback, while an OutOfMemoryError
            // is passed on unchanged.
            if (this.allowFatal || e instanceof Exception) {
                MaybeSource<? extends T> m;
                try {
                    // A null fallback is treated as a failure of the resume function.
                    m = ObjectHelper.requireNonNull(this.resumeFunction.apply(e), "The resumeFunction returned a null MaybeSource");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // If the resume function fails, the downstream gets one error carrying both
                    // the original error and the new failure, and no fallback is subscribed.
                    this.downstream.onError(new CompositeError(e, ex));
                    return;
                }

                // Clears the finished main source's disposable from this reference so
                // ResumeObserver can store the fallback's disposable in the same place.
                DisposableHelper.replace(this, null);
                m.subscribe(new MaybeOnErrorNext.ResumeMaybeObserver.ResumeObserver(this.downstream, this));
            } else {
                this.downstream.onError(e);
            }

        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        /**
         * Relays the fallback's signals unchanged. It only stores its disposable into the parent
         * reference, so the parent's dispose also covers the fallback.
         */
        static final class ResumeObserver<T> implements MaybeObserver<T> {
            final MaybeObserver<? super T> downstream;
            final AtomicReference<Disposable> parent;

            ResumeObserver(MaybeObserver<? super T> downstream, AtomicReference<Disposable> parent) {
                this.downstream = downstream;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.set(this.parent, d);
            }

            @Override
            public void onSuccess(T value) {
                this.downstream.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                this.downstream.onError(e);
            }

            @Override
            public void onComplete() {
                this.downstream.onComplete();
            }
        }
    }
}
