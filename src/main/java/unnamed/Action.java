/*
 * Serializable callback that takes no arguments and returns nothing.
 */
package unnamed;

import java.io.Serializable;

public interface Action extends Serializable {
    void run();
}
