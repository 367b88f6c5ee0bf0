package unnamed;

/**
 * Holds decode calls. Their strings stay hidden: each method gives back the
 * value it is handed, unchanged.
 */
public class ResultTextDecoder {
    public static String decode(Object value) {
        return (String) value;
    }
}
