/*
 * Adds a separator only when dir lacks a trailing one: on Android both "a" and "a/" joined with
 * "b" give "a/b".
 */
package unnamed;

import java.io.File;

public final class PathUtil {

    public static String join(String dir, String name) {
        if (dir.endsWith(File.separator)) {
            return dir + name;
        }
        return dir + File.separator + name;
    }
}
