package unnamed;

/**
 * The link from a Subscriber to its source: request more values, or cancel.
 */
public interface Subscription {
    void request(long n);

    void cancel();
}
