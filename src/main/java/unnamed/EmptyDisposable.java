package unnamed;

/**
 * A Disposable with nothing to dispose, already disposed.
 */
public enum EmptyDisposable implements Disposable {
    INSTANCE;

    public static Disposable instance() {
        return INSTANCE;
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isCancelled() {
        return true;
    }
}
