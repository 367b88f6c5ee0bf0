/*
 * Subscribing hands the given MaybeObserver the source's signals.
 */
package unnamed;

public interface MaybeSource<T> {
    void subscribe(MaybeObserver<? super T> observer);
}
