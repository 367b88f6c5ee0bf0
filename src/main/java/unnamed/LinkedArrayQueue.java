package unnamed;

public final class LinkedArrayQueue<T> extends SpscQueue<T> {
    private static final long serialVersionUID = -2587409433447245296L;

    /** The queue is unbounded; capacityHint is only a size hint. */
    public LinkedArrayQueue(int capacityHint) {
    }

    /** Adds two entries that belong together, first then second. */
    public boolean offer(T first, T second) {
        return offer(first) && offer(second);
    }
}
