/*
 * Adapts a Reactive Streams Subscription to ResourceAction by cancelling the subscription when
 * release is invoked, which asks the upstream to stop emitting.
 */
package unnamed;

import org.reactivestreams.Subscription;
import io.reactivex.annotations.NonNull;

final class ResourceReleaseTask extends ResourceAction<Subscription> {

    private static final long serialVersionUID = -707001650852963139L;

    ResourceReleaseTask(Subscription subscription) {
        super(subscription);
    }

    @Override
    protected void release(@NonNull Subscription subscription) {
        subscription.cancel();
    }
}
