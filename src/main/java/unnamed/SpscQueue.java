package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The queue of the drain loops: unbounded, safe between one producer and one consumer thread.
 */
public class SpscQueue<T> extends ConcurrentLinkedQueue<T> {
    private static final long serialVersionUID = -1186826592493526457L;
}
