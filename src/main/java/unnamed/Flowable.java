/*
 * An ObservableSource under the Flowable name that adds no methods.
 */
package unnamed;

public interface Flowable<T> extends ObservableSource<T> {
}
