package unnamed;

/**
 * A source whose subscribers get nothing until connect runs; connection receives the Disposable
 * that ends the connection.
 */
public abstract class ConnectableFlowable<T> extends FlowableSource2<T> {
    public abstract void connect(ThrowingConsumer<? super Disposable> connection);
}
