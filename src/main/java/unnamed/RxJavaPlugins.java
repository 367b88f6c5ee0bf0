package unnamed;

/**
 * Where errors go that can no longer reach a subscriber.
 */
public final class RxJavaPlugins {
    /** Takes the undeliverable errors when set; otherwise they are printed. */
    public static volatile ThrowingConsumer<? super Throwable> errorHandler;

    private RxJavaPlugins() {
    }

    public static void onError(Throwable error) {
        ThrowingConsumer<? super Throwable> h = errorHandler;
        if (h != null) {
            try {
                h.accept(error);
                return;
            } catch (Throwable e) {
                error.addSuppressed(e);
            }
        }
        error.printStackTrace();
    }
}
