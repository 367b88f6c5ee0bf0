package unnamed;

public final class Exceptions {
    private Exceptions() {
    }

    /** Rethrows the errors that no operator may swallow. */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
