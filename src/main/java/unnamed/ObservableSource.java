package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Something an Observer can subscribe to. It also tells the time that TakeLastTimed reads
 * through it; the default is the system clock.
 */
public interface ObservableSource<T> {
    void subscribe(Observer<? super T> observer);

    default long now(TimeUnit unit) {
        return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }
}
