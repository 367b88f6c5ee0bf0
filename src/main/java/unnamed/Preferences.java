/*
 * Plain holder of a version, a title and entries in insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class Preferences {
    public int version;
    public String title;
    public Map<String, String> entries = new LinkedHashMap<>();
}
