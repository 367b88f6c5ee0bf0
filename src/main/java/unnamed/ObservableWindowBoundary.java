/*
 * Splits a source stream into windows: each boundary item opens a new window, which is emitted
 * downstream and stays open until the stream that boundaryFactory returns for that item emits or
 * completes. Source items, boundary items and window ends all meet in one main observer; boundary
 * and end signals post WindowOperation records to a shared queue, and drainLoop, run by one thread
 * at a time, applies them and fans source items out to every open window. windowCount holds one
 * for the source plus one per open window, and shared resources are released when it reaches zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Function;

public final class ObservableWindowBoundary<T, B, V> extends AbstractFlowableOperator<T, FlowableWindow<T>> {
    final Flowable<B> boundary;
    final Function<? super B, ? extends Flowable<V>> boundaryFactory;
    final int bufferSize;

    public ObservableWindowBoundary(Flowable<T> source, Flowable<B> boundary, Function<? super B, ? extends Flowable<V>> boundaryFactory, int bufferSize) {
        super(source);
        this.boundary = boundary;
        this.boundaryFactory = boundaryFactory;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Observer<? super FlowableWindow<T>> t) {
        // Downstream is signalled from several paths (drainLoop, onError, onComplete, and
        // innerError from inner observers), so it is wrapped in SerializedObserver.
        source.subscribe(new WindowBoundaryMainObserver<>(
                new SerializedObserver<>(t), boundary, boundaryFactory, bufferSize));
    }

    static final class WindowBoundaryMainObserver<T, B, V> extends QueueDrainObserver<T, Object, FlowableWindow<T>>
    implements Disposable {
        /**
         * Holds the single boundary observer; compareAndSet from null keeps the boundary from
         * being subscribed twice, and dispose disposes it through DisposableHelper.
         */
        final AtomicReference<Disposable> boundaryObserver;

        final Flowable<B> boundary;
        final Function<? super B, ? extends Flowable<V>> boundaryFactory;
        final int bufferSize;

        final CompositeDisposable resources;

        Disposable upstream;

        /**
         * Starts at 1 for the source. Example: a boundary item opens a window, count 2; that
         * window ends, count 1; the source completes, count 0 and resources are disposed.
         */
        final AtomicLong windowCount = new AtomicLong();

        final AtomicBoolean disposed = new AtomicBoolean();

        final List<UnicastSubject<T>> windows;

        WindowBoundaryMainObserver(Observer<? super FlowableWindow<T>> actual,
                Flowable<B> boundary,
                Function<? super B, ? extends Flowable<V>> boundaryFactory,
                int bufferSize) {
            super(actual, new SpscQueue<>());
            this.boundaryObserver = new AtomicReference<>();
            this.boundary = boundary;
            this.boundaryFactory = boundaryFactory;
            this.bufferSize = bufferSize;
            this.resources = new CompositeDisposable();
            this.windows = new ArrayList<>();
            windowCount.lazySet(1);
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // Downstream gets this observer as its Disposable before the boundary is
                // subscribed, so it may dispose at once and the check below skips the boundary.
                downstream.onSubscribe(this);

                if (disposed.get()) {
                    return;
                }

                WindowBoundaryObserver<T, B> bo = new WindowBoundaryObserver<>(this);
                if (boundaryObserver.compareAndSet(null, bo)) {

                    boundary.subscribe(bo);
                }
            }
        }

        @Override
        public void onNext(T t) {
            // When fastEnter grants exclusive access, the item goes straight to every open window;
            // leave(-1) returning 0 means nothing arrived meanwhile, otherwise drainLoop handles
            // what was queued.
            if (fastEnter()) {
                for (UnicastSubject<T> w : windows) {
                    w.onNext(t);
                }

                if (leave(-1) == 0) {
                    return;
                }
            } else {
                // Another thread is draining, so the item is wrapped by NotificationLite and
                // queued to stay in order with window operations.
                queue.offer(NotificationLite.next(t));
                if (!enter()) {
                    return;
                }
            }
            drainLoop();
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            error = t;
            done = true;
            if (enter()) {
                drainLoop();
            }

            // Drops the source's count; resources are disposed here only if no window is still
            // open.
            if (windowCount.decrementAndGet() == 0) {
                resources.dispose();
            }

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            if (enter()) {
                drainLoop();
            }

            if (windowCount.decrementAndGet() == 0) {
                resources.dispose();
            }

            downstream.onComplete();
        }

        @Override
        public void accept(Observer<? super FlowableWindow<T>> s, Object v) {
            // not applicable
        }

        @SuppressWarnings("unchecked")
        void innerError(Throwable e) {
            // Called on boundary or window-end failure: cancels the source and every window-end
            // observer, then terminates through onError so windows and downstream get the error.
            upstream.dispose();
            resources.dispose();
            onError(e);
        }

        @Override
        public void dispose() {
            // compareAndSet makes dispose act once. The source is cancelled only if no window
            // remains open, so windows already emitted keep receiving items until they end.
            if (disposed.compareAndSet(false, true)) {
                DisposableHelper.dispose(boundaryObserver);
                if (windowCount.decrementAndGet() == 0) {
                    upstream.dispose();
                }
            }
        }

        @Override
        public boolean isCancelled() {
            return disposed.get();
        }

        void cleanup() {
            resources.dispose();
            DisposableHelper.dispose(boundaryObserver);
        }

        @SuppressWarnings("unchecked")
        void drainLoop() {
            final SpscQueue<Object> q = (SpscQueue<Object>)queue;
            final Observer<? super FlowableWindow<T>> a = downstream;
            final List<UnicastSubject<T>> ws = windows;

            int missed = 1;
            for (;;) {

                boolean d = done;
                Object o = q.poll();
                boolean empty = o == null;

                // done is read before polling, so an empty poll after done means nothing is
                // pending; each open window then gets the error or completion and the list is
                // cleared.
                if (d && empty) {
                    cleanup();
                    Throwable ex = error;
                    if (ex != null) {
                        for (UnicastSubject<T> w : ws) {
                            w.onError(ex);
                        }
                    } else {
                        for (UnicastSubject<T> w : ws) {
                            w.onComplete();
                        }
                    }
                    ws.clear();
                    return;
                }

                if (empty) {
                    missed = leave(-missed);
                    if (missed == 0) {
                        break;
                    }
                } else {
                    // A WindowOperation carrying a window closes it; one with a null window opens
                    // a new window for its boundary value.
                    if (o instanceof WindowOperation) {
                        WindowOperation<T, B> wo = (WindowOperation<T, B>)o;
                        UnicastSubject<T> w = wo.window;
                        if (w != null) {
                            // remove returning false means the window is already gone, so it is
                            // neither completed nor counted down twice.
                            if (ws.remove(wo.window)) {
                                wo.window.onComplete();
                                if (windowCount.decrementAndGet() == 0) {
                                    cleanup();
                                    return;
                                }
                            }
                        } else {
                            if (disposed.get()) {
                                continue;
                            }

                            // The window is added and emitted before its closing stream is built,
                            // so items drained after this point reach it.
                            w = UnicastSubject.create(bufferSize);
                            ws.add(w);
                            a.onNext(w);

                            Flowable<V> p;

                            try {
                                p = ObjectHelper.requireNonNull(boundaryFactory.apply(wo.value), "The ObservableSource supplied is null");
                            } catch (Throwable ex) {
                                Exceptions.throwIfFatal(ex);
                                // A throwing factory or a null result marks the operator disposed
                                // and errors downstream; the loop keeps draining the queue.
                                disposed.set(true);
                                a.onError(ex);
                                continue;
                            }

                            WindowEndObserver<T, V> we = new WindowEndObserver<>(this, w);
                            // When resources is already disposed, add fails, so the window is not
                            // counted and its closing stream is never subscribed.
                            if (resources.add(we)) {
                                windowCount.getAndIncrement();

                                p.subscribe(we);
                            }
                        }
                    } else {
                        for (UnicastSubject<T> w : ws) {
                            w.onNext(NotificationLite.<T>getValue(o));
                        }
                    }
                }
            }
        }

        void innerNext(B b) {
            // The boundary item is queued as an open request rather than applied here, keeping it
            // ordered with queued source items.
            queue.offer(new WindowOperation<>(null, b));
            if (enter()) {
                drainLoop();
            }
        }

        void close(WindowEndObserver<T, V> what) {
            resources.delete(what);
            queue.offer(new WindowOperation<T, V>(what.window, null));
            if (enter()) {
                drainLoop();
            }
        }
    }

    /**
     * Boundary items open windows via innerNext, a boundary error fails the whole operator, and
     * boundary completion is handled as source completion.
     */
    static final class WindowBoundaryObserver<T, B> extends DisposableObserver<B> {
        final WindowBoundaryMainObserver<T, B, ?> parent;

        WindowBoundaryObserver(WindowBoundaryMainObserver<T, B, ?> parent) {
            this.parent = parent;
        }

        @Override
        public void onNext(B t) {
            parent.innerNext(t);
        }

        @Override
        public void onError(Throwable e) {
            parent.innerError(e);
        }

        @Override
        public void onComplete() {
            parent.onComplete();
        }
    }

    static final class WindowEndObserver<T, V> extends DisposableObserver<V> {
        final UnicastSubject<T> window;
        final WindowBoundaryMainObserver<T, ?, V> parent;
        boolean done;

        WindowEndObserver(WindowBoundaryMainObserver<T, ?, V> parent, UnicastSubject<T> window) {
            this.parent = parent;
            this.window = window;
        }

        @Override
        public void onNext(V t) {
            // The first item ends the window: its subscription is disposed so no more items
            // arrive, then onComplete closes the window once.
            dispose();
            onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            parent.innerError(e);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            parent.close(this);
        }
    }

    static final class WindowOperation<T, B> {
        final UnicastSubject<T> window;
        final B value;

        WindowOperation(UnicastSubject<T> window, B value) {
            this.window = window;
            this.value = value;
        }
    }
}
