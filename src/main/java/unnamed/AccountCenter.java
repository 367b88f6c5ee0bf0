/*
 * A single BaseCenter instance, created eagerly when the class loads and returned by getInstance.
 */
package unnamed;

public class AccountCenter extends BaseCenter {
    private static final AccountCenter sInstance = new AccountCenter();

    public static AccountCenter getInstance() {
        return sInstance;
    }
}
