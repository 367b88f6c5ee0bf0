package unnamed;

import org.reactivestreams.Subscription;
import io.reactivex.annotations.NonNull;

final class ResourceReleaseTask extends ResourceAction<Subscription> {

    private static final long serialVersionUID = -707001650852963139L;

    ResourceReleaseTask(Subscription action) {
        super(action);
    }

    @Override
    protected void release(@NonNull Subscription action) {
        action.cancel();
    }
}
