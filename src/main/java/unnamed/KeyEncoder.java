package unnamed;

public class KeyEncoder {

    // Returns the value unchanged; the string stays hidden.
    public static String getValue(String s) {
        return s;
    }
}
