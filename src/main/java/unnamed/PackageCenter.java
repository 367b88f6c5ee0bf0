/*
 * Keeps one eagerly created shared instance of this BaseCenter subclass.
 */
package unnamed;

public class PackageCenter extends BaseCenter {
    private static final PackageCenter sInstance = new PackageCenter();

    public static PackageCenter getInstance() {
        return sInstance;
    }
}
