package unnamed;

/**
 * Holds decode calls. Their strings stay hidden: each method gives back the
 * value it is handed, unchanged.
 */
public class HttpsSchemeName {
    public static String decode(Object value) {
        return (String) value;
    }

    public static String get(Object value) {
        return (String) value;
    }
}
