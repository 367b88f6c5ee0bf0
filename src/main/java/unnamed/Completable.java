package unnamed;

/**
 * Base of the CompletableSources: subscribe hands the observer to subscribeActual.
 */
public abstract class Completable implements CompletableSource {

    @Override
    public final void subscribe(ObserverCallback observer) {
        subscribeActual(observer);
    }

    protected abstract void subscribeActual(ObserverCallback observer);
}
