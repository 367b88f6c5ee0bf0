/*
 * Adds nothing to FlowableSubscriber; it only names it within this package.
 */
package unnamed;

import io.reactivex.FlowableSubscriber;

public interface ReactiveSubscriber<T> extends FlowableSubscriber<T> {
}
