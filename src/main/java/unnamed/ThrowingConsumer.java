/*
 * Single-input callback allowed to throw InterruptedException or ExecutionException.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public interface ThrowingConsumer<T> {
    void accept(T input)
            throws InterruptedException, ExecutionException;
}
