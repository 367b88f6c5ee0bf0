/*
 * Keeps Disposables in a HashSet, guarded by its own monitor and a volatile disposed flag. add and
 * delete change the set only while it is not disposed. dispose sets the flag once, empties the set
 * and then disposes each member outside the lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds several Disposables and disposes them together; once disposed, it disposes what is added.
 */
public final class CompositeDisposable implements Disposable {
    final Set<Disposable> resources = new HashSet<>();
    volatile boolean disposed;

    public boolean add(Disposable d) {
        // The check outside the lock is a quick path, and the second check under the lock covers a
        // dispose that runs in between.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    resources.add(d);
                    return true;
                }
            }
        }
        // This is reached only after disposal: the new Disposable is disposed at once and false is
        // returned.
        d.dispose();
        return false;
    }

    /** Removes d without disposing it. */
    public boolean delete(Disposable d) {
        synchronized (this) {
            return !disposed && resources.remove(d);
        }
    }

    @Override
    public void dispose() {
        List<Disposable> list;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // Members are copied first, so their dispose runs after the lock is released.
            list = new ArrayList<>(resources);
            resources.clear();
        }
        for (Disposable d : list) {
            d.dispose();
        }
    }

    @Override
    public boolean isCancelled() {
        return disposed;
    }
}
