/*
 * Keeps one eagerly created shared instance of this BaseCenter subclass.
 */
package unnamed;

public class NotificationHelper extends BaseCenter {
    private static final NotificationHelper sInstance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return sInstance;
    }
}
