/*
 * Keeps one eagerly created instance of this BaseCenter subclass, reached through getInstance.
 */
package unnamed;

public class SingletonContextHolder extends BaseCenter {
    private static final SingletonContextHolder sInstance = new SingletonContextHolder();

    public static SingletonContextHolder getInstance() {
        return sInstance;
    }
}
