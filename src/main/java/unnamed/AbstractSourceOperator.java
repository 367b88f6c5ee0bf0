package unnamed;

/**
 * A FlowableSource2 operator that works on the values of its source.
 */
public abstract class AbstractSourceOperator<T, R> extends FlowableSource2<R> {
    protected final FlowableSource2<T> source;

    AbstractSourceOperator(FlowableSource2<T> source) {
        this.source = source;
    }
}
