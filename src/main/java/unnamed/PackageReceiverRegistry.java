package unnamed;

public class PackageReceiverRegistry extends BaseCenter {
    private static final PackageReceiverRegistry sInstance = new PackageReceiverRegistry();

    public static PackageReceiverRegistry getInstance() {
        return sInstance;
    }

    /** Holds a decode call: its string stays hidden and is given back unchanged. */
    public static String keyOf(Object value) {
        return (String) value;
    }
}
