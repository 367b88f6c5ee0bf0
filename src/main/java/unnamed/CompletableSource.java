/*
 * Something an ObserverCallback can subscribe to, implemented by Completable.
 */
package unnamed;

public interface CompletableSource {
    void subscribe(ObserverCallback observer);
}
