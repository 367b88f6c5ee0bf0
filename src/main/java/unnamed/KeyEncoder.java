package unnamed;

public class KeyEncoder {

    // Decode-style call of the first commit: the hidden string stays as given.
    public static String getValue(String s) {
        return s;
    }
}
