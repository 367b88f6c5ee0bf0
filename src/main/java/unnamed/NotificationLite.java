/*
 * Encodes observer signals as plain Objects so they can sit in one queue: next leaves a value as
 * is, complete is the COMPLETE constant, and error and disposable wrap their payloads. The accept
 * methods decode an entry and call the matching Observer or Subscriber method, returning true for
 * a terminal signal so a drain loop knows to stop.
 */
package unnamed;

import org.reactivestreams.Subscriber;

/**
 * Signals stored as plain objects in a queue: a value is itself, the others are wrapped.
 */
public enum NotificationLite {
    COMPLETE;

    static final class ErrorNotification {
        final Throwable e;

        ErrorNotification(Throwable e) {
            this.e = e;
        }
    }

    static final class DisposableNotification {
        final Disposable upstream;

        DisposableNotification(Disposable upstream) {
            this.upstream = upstream;
        }
    }

    public static <T> Object next(T value) {
        return value;
    }

    public static Object complete() {
        return COMPLETE;
    }

    public static Object error(Throwable e) {
        return new ErrorNotification(e);
    }

    public static Object disposable(Disposable d) {
        return new DisposableNotification(d);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Object o) {
        // Unchecked cast, meaningful only for entries that came from next.
        return (T) o;
    }

    /** Delivers o to observer; true when o was terminal. */
    @SuppressWarnings("unchecked")
    public static <T> boolean accept(Object o, Observer<? super T> observer) {
        // COMPLETE is matched by identity; anything that is neither this constant nor a wrapper
        // counts as a value for onNext.
        if (o == COMPLETE) {
            observer.onComplete();
            return true;
        } else if (o instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) o).e);
            return true;
        } else if (o instanceof DisposableNotification) {
            observer.onSubscribe(((DisposableNotification) o).upstream);
            return false;
        }
        observer.onNext((T) o);
        return false;
    }

    /** Delivers o to subscriber; true when o was terminal. */
    @SuppressWarnings("unchecked")
    public static <T> boolean accept(Object o, Subscriber<? super T> subscriber) {
        if (o == COMPLETE) {
            subscriber.onComplete();
            return true;
        } else if (o instanceof ErrorNotification) {
            subscriber.onError(((ErrorNotification) o).e);
            return true;
        }
        subscriber.onNext((T) o);
        return false;
    }
}
