package unnamed;

/**
 * Holds a decode call. Its string stays hidden: delimiter gives back the value it
 * is handed, unchanged.
 */
public class HookHandlerRegistry {
    public static String delimiter(String value) {
        return value;
    }
}
