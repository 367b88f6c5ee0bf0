/*
 * Gives access to the MaybeSource that an object reads from.
 */
package unnamed;

public interface HasSource<T> {
    MaybeSource<T> source();
}
