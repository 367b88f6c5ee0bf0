package unnamed;

/**
 * Two errors together: the first is the cause, the second is suppressed.
 */
public final class CompositeError extends RuntimeException {
    private static final long serialVersionUID = 3026362227162912146L;

    public CompositeError(Throwable first, Throwable second) {
        super(first);
        addSuppressed(second);
    }
}
