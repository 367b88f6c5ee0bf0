package unnamed;

import org.reactivestreams.Subscriber;
import io.reactivex.FlowableSubscriber;

/**
 * A Subscriber that tells whether it took a value, so the source need not count a dropped one.
 */
public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {
    boolean tryEmit(T t);
}
