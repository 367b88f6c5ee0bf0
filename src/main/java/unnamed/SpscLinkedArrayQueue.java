package unnamed;

public final class SpscLinkedArrayQueue<T> extends SpscQueue<T> {
    private static final long serialVersionUID = 6429462301669826735L;

    /** The queue is unbounded; capacityHint is only a size hint. */
    public SpscLinkedArrayQueue(int capacityHint) {
    }
}
