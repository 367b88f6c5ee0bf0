/*
 * A SingleObserver under another name that adds no methods.
 */
package unnamed;

public interface DownstreamObserver<T> extends SingleObserver<T> {
}
