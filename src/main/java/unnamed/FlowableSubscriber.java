package unnamed;

public interface FlowableSubscriber<T> extends Subscriber<T> {
}
