/*
 * Three named constants for handling overflow; what each one does is left to the code that uses
 * it.
 */
package unnamed;

public enum OverflowPolicy{
    ERROR,

    DROP_OLDEST,

    DROP_LATEST;
}
