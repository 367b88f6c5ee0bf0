/*
 * Removes a system property, ignoring failures; always returns an empty string.
 */
package unnamed;

public final class SystemProperties {

    public static String clear(String key) {
        try {
            System.clearProperty(key);
        } catch (Throwable ignore) {

        }

        return "";
    }

}
