/*
 * Marks the ObserverCallbacks meant for completables and adds no methods.
 */
package unnamed;

public interface CompletableObserver extends ObserverCallback {
}
