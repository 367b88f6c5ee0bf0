/*
 * Delays connecting a ConnectableFlowable until a set number of subscribers have subscribed,
 * handing connection to connect.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import org.reactivestreams.Subscriber;

public final class FlowableAutoConnect<T> extends FlowableSource2<T> {

    final ConnectableFlowable<? extends T> source;

    final int minSubscribers;

    final ThrowingConsumer<? super Disposable> connection;

    final AtomicInteger subscriberCount;


    public FlowableAutoConnect(ConnectableFlowable<? extends T> source, int minSubscribers,
                                 ThrowingConsumer<? super Disposable> connection) {
        this.source = source;
        this.minSubscribers = minSubscribers;
        this.connection = connection;
        this.subscriberCount = new AtomicInteger();
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        source.subscribe(observer);
        // Subscribing first attaches the subscriber that reaches the count before connect.
        // Example: with minSubscribers 2 the second subscriber connects; a third only subscribes.
        if (subscriberCount.incrementAndGet() == minSubscribers) {
            source.connect(connection);
        }
    }


}
