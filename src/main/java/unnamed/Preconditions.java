/*
 * Throws IllegalArgumentException, its message formatted from message and args, when expression is
 * false.
 */
package unnamed;

public class Preconditions {

    public static void checkArgument(boolean expression, String message, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }
}
