package unnamed;

/**
 * A consumer that takes a {@link Disposable} and does something.
 */
@FunctionalInterface
public interface DisposableConsumer {

    /**
     * Do something with the resource.
     * @param disposable the resource
     */
    void accept(Disposable disposable);
}
