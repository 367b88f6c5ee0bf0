package unnamed;

/**
 * Holds decode calls. Their strings stay hidden: each method gives back the
 * value it is handed, unchanged.
 */
public class Detector {
    public static String detect(Object value) {
        return (String) value;
    }
}
