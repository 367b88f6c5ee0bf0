/*
 * Holds one shared PendingIntentCenter, made when the class loads and returned by getInstance.
 */
package unnamed;

public class PendingIntentCenter extends BaseCenter {
    private static final PendingIntentCenter sInstance = new PendingIntentCenter();

    public static PendingIntentCenter getInstance() {
        return sInstance;
    }
}
