package unnamed;

public interface ReactiveSubscriber<T> extends FlowableSubscriber<T> {
}
