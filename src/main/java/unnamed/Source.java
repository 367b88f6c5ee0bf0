/*
 * Something a Reactive Streams Subscriber can subscribe to in order to receive items.
 */
package unnamed;

import org.reactivestreams.Subscriber;

public interface Source<T> {
    void subscribe(Subscriber<? super T> s);
}
