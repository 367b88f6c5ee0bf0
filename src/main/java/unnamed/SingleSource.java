/*
 * Something a SingleObserver can subscribe to, to receive onSuccess or onError.
 */
package unnamed;

public interface SingleSource<T> {
    void subscribe(SingleObserver<? super T> observer);
}
