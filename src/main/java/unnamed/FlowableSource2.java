package unnamed;

import org.reactivestreams.Subscriber;

/**
 * Base of the Subscriber-based sources: subscribe hands the subscriber to subscribeActual.
 */
public abstract class FlowableSource2<T> implements Source<T> {

    public static int bufferSize() {
        return 128;
    }

    @Override
    public final void subscribe(Subscriber<? super T> s) {
        subscribeActual(s);
    }

    protected abstract void subscribeActual(Subscriber<? super T> s);
}
