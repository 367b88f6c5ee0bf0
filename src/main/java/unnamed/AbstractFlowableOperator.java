package unnamed;

/**
 * A FlowableWindow operator that works on the values of its source.
 */
public abstract class AbstractFlowableOperator<T, U> extends FlowableWindow<U> {
    protected final ObservableSource<T> source;

    AbstractFlowableOperator(ObservableSource<T> source) {
        this.source = source;
    }
}
