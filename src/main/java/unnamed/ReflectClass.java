package unnamed;

public final class ReflectClass {

    /**
     * Decode-style lookup of a hidden class name: returns its argument unchanged.
     */
    public static String getClassName(Object obj) {
        return (String) obj;
    }
}
