/*
 * Tests two values of possibly different types together, returning true or false.
 */
package unnamed;

public interface BiPredicate<T1, T2> {
    boolean test(T1 t1, T2 t2);
}
