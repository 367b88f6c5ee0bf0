/*
 * A handle to stop ongoing work: dispose stops it, isCancelled reports whether that happened.
 */
package unnamed;

public interface Disposable {
    void dispose();

    boolean isCancelled();
}
