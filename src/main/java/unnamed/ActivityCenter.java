/*
 * A single BaseCenter instance, created eagerly when the class loads and returned by getInstance.
 */
package unnamed;

public class ActivityCenter extends BaseCenter {
    private static final ActivityCenter sInstance = new ActivityCenter();

    public static ActivityCenter getInstance() {
        return sInstance;
    }
}
