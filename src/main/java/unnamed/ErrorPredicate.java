/*
 * A test on one value that may throw any Exception.
 */
package unnamed;

public interface ErrorPredicate<T> {
    boolean test(T t) throws Exception;
}
