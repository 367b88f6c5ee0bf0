/*
 * Holds one eagerly created instance of this BaseCenter subclass, which getInstance returns.
 */
package unnamed;

public class ServiceManagerProxy extends BaseCenter {
    private static final ServiceManagerProxy sInstance = new ServiceManagerProxy();

    public static ServiceManagerProxy getInstance() {
        return sInstance;
    }
}
