/*
 * Holds one shared ProcessCenter, made when the class loads.
 */
package unnamed;

public class ProcessCenter extends BaseCenter {
    private static final ProcessCenter sInstance = new ProcessCenter();

    public static ProcessCenter getInstance() {
        return sInstance;
    }
}
