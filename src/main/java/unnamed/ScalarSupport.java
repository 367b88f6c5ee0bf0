package unnamed;

import java.util.concurrent.Callable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.functions.Function;

/**
 * Shortcut for a source that holds at most one value ready to take (a Callable): it is mapped and
 * subscribed to directly.
 */
final class ScalarSupport {
    private ScalarSupport() {
    }

    /** True when source was a Callable and observer has been handled; false otherwise. */
    @SuppressWarnings("unchecked")
    static <T> boolean tryScalar(Object source, Function<? super T, ? extends CompletableSource> mapper, ObserverCallback observer) {
        if (!(source instanceof Callable)) {
            return false;
        }
        CompletableSource cs = null;
        try {
            T value = ((Callable<T>) source).call();
            if (value != null) {
                cs = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
            }
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            observer.onSubscribe(EmptySubscriber.INSTANCE);
            observer.onError(ex);
            return true;
        }
        if (cs == null) {
            observer.onSubscribe(EmptySubscriber.INSTANCE);
            observer.onComplete();
        } else {
            cs.subscribe(observer);
        }
        return true;
    }
}
