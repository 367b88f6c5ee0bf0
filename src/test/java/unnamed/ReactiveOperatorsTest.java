/*
 * Unit tests of the package's reactive operators, subscribers and helper containers, run on one
 * thread with no scheduler: each test wires an operator to hand-driven sources and checks the
 * exact signal order that Rec records. UnicastSubject and Pub serve as upstreams whose cancel
 * state or request count can be read afterwards, and single builds synchronous Single sources.
 * Errors that cannot be delivered go to RxJavaPlugins' handler, which the @Before method redirects
 * into the plugin list and the @After method restores, so late or invalid signals can be asserted
 * as well. Clock supplies a settable time for the timed operator.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ReactiveOperatorsTest {

    /** Records every signal: values, the error itself, "C" for completion. */
    static class Rec<T> implements Observer<T>, Subscriber<T>, MaybeObserver<T>, SingleObserver<T>, ObserverCallback {
        /**
         * Values, errors and "C" in arrival order, so whole sequences compare with list(...)
         * through List.equals.
         */
        final List<Object> events = new ArrayList<>();
        /**
         * Amount requested on subscription when above zero; Rec(0) requests nothing, so a test can
         * release items one request at a time.
         */
        final long initial;
        /**
         * Kept so tests can dispose or inspect the upstream handle, or request through s.
         */
        Disposable d;
        Subscription s;

        Rec() {
            this(Long.MAX_VALUE);
        }

        Rec(long initial) {
            this.initial = initial;
        }

        @Override public void onSubscribe(Disposable d) { this.d = d; }
        @Override public void onSubscribe(Subscription s) { this.s = s; if (initial > 0) s.request(initial); }
        @Override public void onNext(T t) { events.add(t); }
        @Override public void onSuccess(T t) { events.add(t); }
        @Override public void onError(Throwable e) { events.add(e); }
        @Override public void onComplete() { events.add("C"); }
    }

    /** A Subscriber-based source the test drives by hand through s. */
    static final class Pub<T> extends FlowableSource2<T> implements Subscription {
        Subscriber<? super T> s;
        /**
         * Running total of requests; Long.MAX_VALUE switches to unbounded, so request(1) followed
         * by request(1) gives 2, as the concatMap test checks.
         */
        long requested;
        /**
         * Counts cancel calls, so a test can prove cancellation arrived exactly once.
         */
        int cancels;

        @Override protected void subscribeActual(Subscriber<? super T> s) { this.s = s; s.onSubscribe(this); }
        @Override public void request(long n) { requested = n == Long.MAX_VALUE ? n : requested + n; }
        @Override public void cancel() { cancels++; }
    }

    /**
     * Errors that reached the global handler, with the UndeliverableException wrapper removed so
     * they compare with boom.
     */
    final List<Throwable> plugin = new ArrayList<>();
    /**
     * One shared instance; IOException keeps identity equals, so list(boom) matches only this
     * object.
     */
    final IOException boom = new IOException();

    @Before
    public void catchUndeliverable() {
        RxJavaPlugins.setErrorHandler(e -> plugin.add(e instanceof UndeliverableException ? e.getCause() : e));
    }

    @After
    public void reset() {
        // Removes the handler so it does not catch errors in other test classes.
        RxJavaPlugins.reset();
    }

    static SingleSource<Integer> single(Integer value, Throwable error) {
        // Signals synchronously inside subscribe: a no-op disposable first, then an error if one
        // is given, otherwise the value.
        return o -> {
            o.onSubscribe(EmptySubscriber.INSTANCE);
            if (error != null) {
                o.onError(error);
            } else {
                o.onSuccess(value);
            }
        };
    }

    static CancellableDisposable res() {
        // A disposable with a no-op action; tests read only isCancelled.
        return new CancellableDisposable(() -> { });
    }

    static List<Object> list(Object... items) {
        return Arrays.asList(items);
    }

    @Test
    public void createCompletesOnceReleasesResourceAndReportsLateError() {
        List<ErrorAwareSink> sinks = new ArrayList<>();
        int[] released = {0};
        Rec<Object> rec = new Rec<>();
        new ObservableCreate(e -> { e.setCancellable(() -> released[0]++); sinks.add(e); }).subscribe(rec);
        sinks.get(0).onComplete();
        // Once the sink has completed, tryOnError refuses, and the plain onError below is sent to
        // the plugin handler instead of the observer.
        assertFalse(sinks.get(0).tryOnError(boom));
        sinks.get(0).onError(boom);
        assertEquals(list("C"), rec.events);
        assertEquals(list(boom), plugin);
        // The cancellable runs once, on completion.
        assertEquals(1, released[0]);
        assertTrue(rec.d.isCancelled());
    }

    @Test
    public void createTurnsListenerFailureIntoErrorAndStopsAfterDispose() {
        Rec<Object> rec = new Rec<>();
        // An exception thrown by the subscribe callback reaches the observer as onError.
        new ObservableCreate(e -> { throw boom; }).subscribe(rec);
        assertEquals(list(boom), rec.events);

        List<ErrorAwareSink> sinks = new ArrayList<>();
        Rec<Object> disposed = new Rec<>();
        new ObservableCreate(sinks::add).subscribe(disposed);
        // After the downstream disposes, the sink drops its completion.
        disposed.d.dispose();
        sinks.get(0).onComplete();
        assertTrue(disposed.events.isEmpty());
    }

    @Test
    public void maybeToObservableEmitsValueThenCompletesAndDisposesUpstream() {
        CancellableDisposable up = res();
        Rec<Integer> rec = new Rec<>();
        new MaybeToObservable<Integer>(o -> { o.onSubscribe(up); o.onSuccess(7); }).subscribe(rec);
        assertEquals(list(7, "C"), rec.events);
        rec.d.dispose();
        // Disposing downstream reaches the Maybe's own upstream resource.
        assertTrue(up.isCancelled());
    }

    @Test
    public void filterPassesWhilePredicateHoldsThenCompletes() {
        UnicastSubject<Integer> src = UnicastSubject.create(8);
        Rec<Integer> rec = new Rec<>();
        new ObservableFilter<>(src, v -> v < 3).subscribe(rec);
        src.onNext(1);
        src.onNext(2);
        // 5 fails the predicate, which ends the stream with completion and cancels the source; the
        // later 1 is never seen.
        src.onNext(5);
        src.onNext(1);
        assertEquals(list(1, 2, "C"), rec.events);
        assertTrue(src.isCancelled());
    }

    @Test
    public void filterPredicateFailureDisposesSource() {
        UnicastSubject<Integer> src = UnicastSubject.create(8);
        Rec<Integer> rec = new Rec<>();
        // A throwing predicate turns into onError and also cancels the source.
        new ObservableFilter<>(src, v -> { throw boom; }).subscribe(rec);
        src.onNext(1);
        assertEquals(list(boom), rec.events);
        assertTrue(src.isCancelled());
    }

    @Test
    public void flatMapSingleEmitsEachResult() {
        UnicastSubject<Integer> src = UnicastSubject.create(8);
        Rec<Integer> rec = new Rec<>();
        // Each v maps to a Single of v*10; completion follows the source's completion once the
        // inners have finished.
        new FlatMapSingle<Integer, Integer>(src, v -> single(v * 10, null), false).subscribe(rec);
        src.onNext(1);
        src.onNext(2);
        src.onComplete();
        assertEquals(list(10, 20, "C"), rec.events);
    }

    @Test
    public void flatMapSingleInnerErrorDisposesSource() {
        UnicastSubject<Integer> src = UnicastSubject.create(8);
        Rec<Integer> rec = new Rec<>();
        new FlatMapSingle<Integer, Integer>(src, v -> single(null, boom), false).subscribe(rec);
        src.onNext(1);
        assertEquals(list(boom), rec.events);
        assertTrue(src.isCancelled());
    }

    @Test
    public void concatMapSingleKeepsToRequestsAndConcurrency() {
        Pub<Integer> src = new Pub<>();
        List<SingleObserver<? super Integer>> inners = new ArrayList<>();
        Rec<Integer> rec = new Rec<>(1);
        // Concurrency 1 with a downstream request of 1: one source item is requested, and each
        // finished inner requests one more (1, then 2).
        new ConcatMapSingle<Integer, Integer>(src, v -> o -> { o.onSubscribe(EmptySubscriber.INSTANCE); inners.add(o); }, false, 1).subscribe(rec);
        assertEquals(1, src.requested);
        src.s.onNext(1);
        inners.get(0).onSuccess(10);
        assertEquals(2, src.requested);
        src.s.onNext(2);
        inners.get(1).onSuccess(20);
        // 20 is held because only one item was requested downstream.
        assertEquals(list(10), rec.events);
        rec.s.request(1);
        src.s.onComplete();
        // The extra request releases 20, then completion follows because the source has ended.
        assertEquals(list(10, 20, "C"), rec.events);
    }

    @Test
    public void concatMapSingleCancelReachesSourceAndInner() {
        Pub<Integer> src = new Pub<>();
        CancellableDisposable inner = res();
        Rec<Integer> rec = new Rec<>();
        new ConcatMapSingle<Integer, Integer>(src, v -> o -> o.onSubscribe(inner), false, 2).subscribe(rec);
        src.s.onNext(1);
        // Cancel with concurrency 2 reaches both the source, exactly once, and the active inner.
        rec.s.cancel();
        assertEquals(1, src.cancels);
        assertTrue(inner.isCancelled());
    }

    @Test
    public void flatMapCompletableSwitchesToLatestInner() {
        UnicastSubject<Integer> src = UnicastSubject.create(8);
        List<ObserverCallback> inners = new ArrayList<>();
        List<CancellableDisposable> resources = new ArrayList<>();
        Rec<Object> rec = new Rec<>();
        new FlatMapCompletable<Integer>(src, v -> o -> {
            resources.add(res());
            o.onSubscribe(resources.get(resources.size() - 1));
            inners.add(o);
        }, false).subscribe(rec);
        src.onNext(1);
        src.onNext(2);
        // A new source value cancels the previous inner's resource, switching to the latest.
        assertTrue(resources.get(0).isCancelled());
        inners.get(0).onComplete();
        src.onComplete();
        // The stale first inner's completion and the source's completion do not end the stream
        // while the latest inner is still running.
        assertTrue(rec.events.isEmpty());
        inners.get(1).onComplete();
        assertEquals(list("C"), rec.events);
    }

    @Test
    public void flatMapCompletableInnerErrorEndsEverything() {
        UnicastSubject<Integer> src = UnicastSubject.create(8);
        Rec<Object> rec = new Rec<>();
        // The inner errors at once; the error goes downstream and the source is cancelled.
        new FlatMapCompletable<Integer>(src, v -> o -> { o.onSubscribe(EmptySubscriber.INSTANCE); o.onError(boom); }, false).subscribe(rec);
        src.onNext(1);
        assertEquals(list(boom), rec.events);
        assertTrue(src.isCancelled());
    }

    @Test
    public void withLatestFromCombinesWithLatestOtherValue() {
        Pub<Integer> main = new Pub<>();
        Pub<String> other = new Pub<>();
        Rec<String> rec = new Rec<>(5);
        new FlowableWithLatestFrom<Integer, String, String>(main, (a, b) -> a + b, other).subscribe(rec);
        // Main's 1 arrives before other has a value and is dropped.
        main.s.onNext(1);
        other.s.onNext("a");
        main.s.onNext(2);
        other.s.onNext("b");
        other.s.onComplete();
        // Other has completed, but its last value "b" is still combined, giving "3b".
        main.s.onNext(3);
        main.s.onComplete();
        assertEquals(list("2a", "3b", "C"), rec.events);
        // 5 initial plus 1 requested again to replace the dropped item gives 6.
        assertEquals(6, main.requested);
        // Exactly one cancel reaches other over the whole run.
        assertEquals(1, other.cancels);
    }

    @Test
    public void withLatestFromOtherErrorCancelsMain() {
        Pub<Integer> main = new Pub<>();
        Pub<String> other = new Pub<>();
        Rec<String> rec = new Rec<>();
        new FlowableWithLatestFrom<Integer, String, String>(main, (a, b) -> a + b, other).subscribe(rec);
        // An error from other ends the stream and cancels main.
        other.s.onError(boom);
        assertEquals(list(boom), rec.events);
        assertEquals(1, main.cancels);
    }

    @Test
    public void onErrorNextResumesAndDisposesTheResumedSource() {
        CancellableDisposable resumed = res();
        Rec<Integer> rec = new Rec<>();
        new MaybeOnErrorNext<Integer>(o -> { o.onSubscribe(EmptySubscriber.INSTANCE); o.onError(boom); },
                e -> o -> { o.onSubscribe(resumed); o.onSuccess(5); }, false).subscribe(rec);
        assertEquals(list(5), rec.events);
        rec.d.dispose();
        // Disposal reaches the resumed source's resource, not only the failed one.
        assertTrue(resumed.isCancelled());
    }

    @Test
    public void onErrorNextPassesFatalErrorsAndReportsResumeFailure() {
        AssertionError fatal = new AssertionError();
        Rec<Integer> rec = new Rec<>();
        // AssertionError passes straight through: the resume function, which would return null, is
        // never applied.
        new MaybeOnErrorNext<Integer>(o -> o.onError(fatal), e -> null, false).subscribe(rec);
        assertEquals(list(fatal), rec.events);

        Rec<Integer> failed = new Rec<>();
        new MaybeOnErrorNext<Integer>(o -> o.onError(boom), e -> null, false).subscribe(failed);
        // For a normal error the null resume source causes a NullPointerException, delivered as a
        // CompositeError with boom as cause and the NPE suppressed.
        CompositeError both = (CompositeError) failed.events.get(0);
        assertSame(boom, both.getCause());
        assertTrue(both.getSuppressed()[0] instanceof NullPointerException);
    }

    @Test
    public void windowBoundaryOpensAndClosesWindows() {
        UnicastSubject<Integer> src = UnicastSubject.create(8);
        UnicastSubject<String> open = UnicastSubject.create(8);
        List<UnicastSubject<Object>> closes = new ArrayList<>();
        Rec<FlowableWindow<Integer>> rec = new Rec<>();
        new ObservableWindowBoundary<Integer, String, Object>(src, open, b -> {
            UnicastSubject<Object> c = UnicastSubject.create(1);
            closes.add(c);
            return c;
        }, 8).subscribe(rec);
        // 0 arrives before any window opens and is dropped.
        src.onNext(0);
        open.onNext("a");
        src.onNext(1);
        // The close signal ends the window opened by "a", so 2 falls in no window.
        closes.get(0).onNext("x");
        src.onNext(2);
        src.onComplete();
        assertEquals(2, rec.events.size());
        assertEquals("C", rec.events.get(1));
        Rec<Integer> window = new Rec<>();
        ((FlowableWindow<Integer>) rec.events.get(0)).subscribe(window);
        assertEquals(list(1, "C"), window.events);
        // The opening source is cancelled once the main source completes.
        assertTrue(open.isCancelled());
    }

    @Test
    public void windowBoundaryErrorReachesWindowsAndDisposesSource() {
        UnicastSubject<Integer> src = UnicastSubject.create(8);
        UnicastSubject<String> open = UnicastSubject.create(8);
        Rec<FlowableWindow<Integer>> rec = new Rec<>();
        new ObservableWindowBoundary<Integer, String, Object>(src, open, b -> UnicastSubject.create(1), 8).subscribe(rec);
        open.onNext("a");
        // The error comes after the window emission, hence index 1; it cancels the source and
        // reaches the open window.
        open.onError(boom);
        assertEquals(boom, rec.events.get(1));
        assertTrue(src.isCancelled());
        Rec<Integer> window = new Rec<>();
        ((FlowableWindow<Integer>) rec.events.get(0)).subscribe(window);
        assertEquals(list(boom), window.events);
    }

    static final class Clock implements ObservableSource<Object> {
        /**
         * Set by hand; TakeLastTimed reads it through now.
         */
        long now;

        @Override public void subscribe(Observer<? super Object> observer) { }
        @Override public long now(TimeUnit unit) { return now; }
    }

    @Test
    public void takeLastTimedEmitsRecentValuesOnCompleteAsRequested() {
        Clock clock = new Clock();
        Pub<Integer> src = new Pub<>();
        Rec<Integer> rec = new Rec<>(0);
        // Keeps at most 2 values no older than 10 ms, buffering up to 16.
        new TakeLastTimed<>(src, 2, 10, TimeUnit.MILLISECONDS, clock, 16, false).subscribe(rec);
        src.s.onNext(1);
        clock.now = 20;
        src.s.onNext(2);
        src.s.onNext(3);
        src.s.onNext(4);
        clock.now = 25;
        // At t=25 the window spans back to t=15: 1 (t=0) is too old and 2, 3, 4 (t=20) fit, so the
        // count of 2 leaves 3 and 4.
        src.s.onComplete();
        // Nothing is sent before a request because Rec(0) has requested nothing.
        assertTrue(rec.events.isEmpty());
        rec.s.request(1);
        assertEquals(list(3), rec.events);
        rec.s.request(5);
        assertEquals(list(3, 4, "C"), rec.events);
    }

    @Test
    public void takeLastTimedErrorDropsValuesAndCancelReachesSource() {
        Pub<Integer> src = new Pub<>();
        Rec<Integer> rec = new Rec<>(0);
        new TakeLastTimed<>(src, 5, 10, TimeUnit.MILLISECONDS, new Clock(), 16, false).subscribe(rec);
        src.s.onNext(1);
        // An error drops the buffered 1 and is delivered at once.
        src.s.onError(boom);
        assertEquals(list(boom), rec.events);

        Pub<Integer> cancelled = new Pub<>();
        Rec<Integer> gone = new Rec<>();
        new TakeLastTimed<>(cancelled, 5, 10, TimeUnit.MILLISECONDS, new Clock(), 16, false).subscribe(gone);
        cancelled.s.onNext(1);
        // A request of 0 breaks the Reactive Streams rule of positive requests; it is reported to
        // the handler, not to the subscriber.
        gone.s.request(0);
        assertEquals(IllegalArgumentException.class, plugin.get(0).getClass());
        gone.s.cancel();
        cancelled.s.onComplete();
        assertEquals(1, cancelled.cancels);
        // After cancel, the source's completion delivers nothing buffered.
        assertTrue(gone.events.isEmpty());
    }

    @Test
    public void serializedSubjectDeliversReentrantSignalsAfterTheCurrentOne() {
        UnicastSubject<Integer> target = UnicastSubject.create(8);
        SerializedSubject<Integer> subject = new SerializedSubject<>(target);
        Rec<Integer> rec = new Rec<Integer>() {
            @Override public void onNext(Integer v) {
                super.onNext(v);
                if (v == 1) {
                    // Signals sent from inside onNext are queued and delivered after the current
                    // call returns, so "end1" is recorded before 2.
                    subject.onNext(2);
                    subject.onComplete();
                    events.add("end1");
                }
            }
        };
        subject.subscribe(rec);
        subject.onNext(1);
        // An error after completion goes to the handler.
        subject.onError(boom);
        assertEquals(list(1, "end1", 2, "C"), rec.events);
        assertEquals(list(boom), plugin);
        assertTrue(subject.hasComplete());
        CancellableDisposable late = res();
        // A subscription offered after termination is cancelled at once.
        subject.onSubscribe(late);
        assertTrue(late.isCancelled());
    }

    @Test
    public void serializedSubscriberDeliversReentrantSignalsAfterTheCurrentOne() {
        // The list lets the anonymous Rec call its own wrapper, which can only be built after the
        // Rec.
        List<SerializedSubscriber<Integer>> self = new ArrayList<>();
        Rec<Integer> rec = new Rec<Integer>() {
            @Override public void onNext(Integer v) {
                super.onNext(v);
                if (v == 1) {
                    self.get(0).onNext(2);
                    self.get(0).onComplete();
                    // Completion is already queued, so this error goes to the hook.
                    self.get(0).onError(boom);
                    events.add("end1");
                }
            }
        };
        self.add(new SerializedSubscriber<>(rec));
        // Subscribing through Pub gives the wrapper an upstream subscription it can cancel.
        new Pub<Integer>().subscribe(self.get(0));
        self.get(0).onNext(1);
        assertEquals(list(1, "end1", 2, "C"), rec.events);
        assertEquals(list(boom), plugin);
    }

    @Test
    public void serializedSubscriberTurnsNullIntoErrorAndCancels() {
        Pub<Integer> src = new Pub<>();
        Rec<Integer> rec = new Rec<>();
        src.subscribe(new SerializedSubscriber<>(rec));
        // A null item becomes a NullPointerException downstream and cancels the upstream.
        src.s.onNext(null);
        assertTrue(rec.events.get(0) instanceof NullPointerException);
        assertEquals(1, src.cancels);
    }

    @Test
    public void andThenSubscribesNextAfterCompletion() {
        List<ObserverCallback> first = new ArrayList<>();
        UnicastSubject<Integer> next = UnicastSubject.create(4);
        Rec<Integer> rec = new Rec<>();
        new SingleAndThenObservable<Integer>(o -> { o.onSubscribe(EmptySubscriber.INSTANCE); first.add(o); }, next).subscribe(rec);
        // next is not subscribed yet; UnicastSubject buffers 1 until the first source completes.
        next.onNext(1);
        assertFalse(next.hasObservers());
        first.get(0).onComplete();
        assertEquals(list(1), rec.events);
        rec.d.dispose();
        // Disposing downstream reaches the switched-to source.
        assertTrue(next.isCancelled());
    }

    @Test
    public void andThenPassesErrorWithoutSubscribingNext() {
        UnicastSubject<Integer> next = UnicastSubject.create(4);
        Rec<Integer> rec = new Rec<>();
        new SingleAndThenObservable<Integer>(o -> { o.onSubscribe(EmptySubscriber.INSTANCE); o.onError(boom); }, next).subscribe(rec);
        assertEquals(list(boom), rec.events);
        // On error the second source is never subscribed.
        assertFalse(next.hasObservers());
    }

    @Test
    public void autoConnectConnectsOnceAtMinSubscribers() {
        List<Subscriber<? super Integer>> subscribers = new ArrayList<>();
        List<Disposable> connections = new ArrayList<>();
        ConnectableFlowable<Integer> source = new ConnectableFlowable<Integer>() {
            @Override protected void subscribeActual(Subscriber<? super Integer> s) { subscribers.add(s); }
            @Override public void connect(ThrowingConsumer<? super Disposable> connection) {
                try {
                    // Hands the connection callback a disposable at once, which is what lands in
                    // connections.
                    connection.accept(EmptySubscriber.INSTANCE);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        FlowableAutoConnect<Integer> auto = new FlowableAutoConnect<>(source, 2, connections::add);
        auto.subscribe(new Rec<>());
        assertTrue(connections.isEmpty());
        auto.subscribe(new Rec<>());
        auto.subscribe(new Rec<>());
        // Connects once on the second subscriber; the third does not reconnect, yet all three
        // reach the source.
        assertEquals(1, connections.size());
        assertEquals(3, subscribers.size());
    }

    @Test
    public void consumerObserverCompletesWhenPredicateSaysStop() {
        UnicastSubject<Integer> src = UnicastSubject.create(8);
        List<Integer> got = new ArrayList<>();
        int[] completed = {0};
        // got.add returns true for an ArrayList, so the result is v < 2: false at 2 means stop,
        // completing once and cancelling the source before 3.
        ConsumerObserver<Integer> observer = new ConsumerObserver<>(v -> got.add(v) && v < 2, plugin::add, () -> completed[0]++);
        src.subscribe(observer);
        src.onNext(1);
        src.onNext(2);
        src.onNext(3);
        assertEquals(Arrays.asList(1, 2), got);
        assertEquals(1, completed[0]);
        assertTrue(src.isCancelled());
    }

    @Test
    public void emptySubscriberCancelsWhatItIsGivenAndReportsErrors() {
        CancellableDisposable d = res();
        // EmptySubscriber disposes or cancels whatever it is given and reports errors to the
        // handler.
        EmptySubscriber.asObserver().onSubscribe(d);
        Pub<Integer> src = new Pub<>();
        src.subscribe(EmptySubscriber.asSubscriber());
        EmptySubscriber.INSTANCE.onError(boom);
        assertTrue(d.isCancelled());
        assertEquals(1, src.cancels);
        assertEquals(list(boom), plugin);
    }

    @Test
    public void disposableHolderSetDisposesOldReplaceDoesNot() {
        CancellableDisposable a = res(), b = res(), c = res();
        DisposableHolder holder = new DisposableHolder(a);
        // replace swaps in b without disposing a; set below disposes b.
        holder.replace(b);
        assertFalse(a.isCancelled());
        holder.set(c);
        assertTrue(b.isCancelled());
        holder.dispose();
        assertTrue(c.isCancelled());
        // After dispose, set refuses, disposes the incoming a and leaves EmptySubscriber.INSTANCE
        // as the held value.
        assertFalse(holder.set(a));
        assertTrue(a.isCancelled());
        assertSame(EmptySubscriber.INSTANCE, holder.get());
    }

    @Test
    public void resourceReleaseTaskCancelsOnce() {
        Pub<Integer> src = new Pub<>();
        ResourceReleaseTask task = new ResourceReleaseTask(src);
        task.dispose();
        // The second dispose does not cancel again.
        task.dispose();
        assertEquals(1, src.cancels);
        assertTrue(task.isCancelled());
    }

    @Test
    public void chunkedListReplaysAcrossChunksUntilTerminal() {
        // Chunks of 2 items; 4 is added after the completion marker.
        ChunkedList<Object> chunks = new ChunkedList<>(2);
        for (Object o : list(1, 2, 3, NotificationLite.complete(), 4)) {
            chunks.add(o);
        }
        Rec<Object> rec = new Rec<>();
        // Returns true because replay reached the terminal; 4 is never delivered.
        assertTrue(chunks.acceptObserver(rec));
        assertEquals(list(1, 2, 3, "C"), rec.events);
        List<Object> seen = new ArrayList<>();
        // Stops when the function returns true, here right after visiting 2.
        chunks.forEachWhile(v -> seen.add(v) && v.equals(2));
        assertEquals(list(1, 2), seen);
        // A list that exactly fills its chunks ends where the last chunk links to nothing.
        ChunkedList<Object> full = new ChunkedList<>(2);
        full.add(1);
        full.add(2);
        List<Object> all = new ArrayList<>();
        // The function always returns false, so the walk visits every item and ends at the last
        // chunk's empty link.
        full.forEachWhile(all, (s, v) -> !s.add(v));
        assertEquals(list(1, 2), all);
    }
}
