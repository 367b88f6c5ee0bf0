package unnamed;

public final class ExceptionHelper {
    /** Held by an AtomicThrowable once terminated; never signalled to anyone. */
    public static final Throwable TERMINATED = new Throwable();

    private ExceptionHelper() {
    }
}
