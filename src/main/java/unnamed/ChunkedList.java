/*
 * Stores values in a chain of fixed-size arrays (chunks) that grows by adding a chunk, never by
 * copying. Each chunk has capacity data slots plus one extra slot at index capacity that points to
 * the next chunk, or holds null in the last one. add writes into the tail chunk, and head stays
 * fixed as the start of every walk. The traversal methods go chunk by chunk from head and stop at
 * the first null slot or when the callback asks them to stop.
 */
package unnamed;

import org.reactivestreams.Subscriber;

public class ChunkedList<T> {

    /**
     * First chunk, never replaced, so every traversal and setFirst start here.
     */
    final Object[] head;
    /**
     * Number of data slots per chunk; each array is one longer so index capacity can hold the
     * link.
     */
    final int capacity;

    Object[] tail;

    /**
     * Next free slot in tail; it equals capacity when tail is full.
     */
    int offset;

    /**
     * test returns true to stop the iteration in forEachWhile.
     */
    public interface Predicate<T> extends ErrorPredicate<T> {
        @Override
        boolean test(T t);
    }

    public ChunkedList(int capacityHint) {
        this.capacity = capacityHint;
        Object[] a = new Object[(capacityHint + 1)];
        this.head = a;
        this.tail = a;
    }

    public void add(T value) {
        int i = this.capacity;
        int o = this.offset;
        // With capacity 2, the third add finds offset 2, links a new length-3 chunk from slot 2 of
        // the old one and writes the value at slot 0, leaving offset at 1.
        if (o == i) {
            // the extra last slot of a full chunk links to the next chunk
            Object[] next = new Object[(i + 1)];
            this.tail[i] = next;
            this.tail = next;
            o = 0;
        }
        this.tail[o] = value;
        this.offset = o + 1;
    }

    public void forEachWhile(Predicate<? super T> consumer) {
        Object[] a = this.head;
        int n = this.capacity;
        while (a != null) {
            for (int i = 0; i < n; i++) {
                Object o = a[i];
                // add fills slots in order, so a null slot marks the end of the stored data.
                if (o == null) {
                    break;
                }
                if (consumer.test((T) o)) {
                    return;
                }
            }
            a = (Object[]) a[n];
        }
    }

    /**
     * Replaces position 0 of the head chunk without changing offset.
     */
    public void setFirst(T value) {
        this.head[0] = value;
    }

    /**
     * Returns true as soon as NotificationLite.accept returns true for an element, and false after
     * the last element.
     */
    public <U> boolean acceptObserver(Observer<? super U> o) {
        Object[] a = this.head;
        int n = this.capacity;
        while (a != null) {
            for (int i = 0; i < n; i++) {
                Object v = a[i];
                if (v == null) {
                    break;
                } else if (NotificationLite.accept(v, o)) {
                    return true;
                }
            }
            a = (Object[]) a[n];
        }
        return false;
    }

    public <S> void forEachWhile(S state, BiPredicate<? super S, ? super T> consumer) {
        Object[] a = this.head;
        int n = this.capacity;
        while (a != null) {
            for (int i = 0; i < n; i++) {
                Object o = a[i];
                if (o == null) {
                    return;
                }
                if (consumer.test(state, (T) o)) {
                    return;
                }
            }
            a = (Object[]) a[n];
        }
    }

    public <U> boolean acceptSubscriber(Subscriber<? super U> s) {
        Object[] a = this.head;
        int n = this.capacity;
        while (a != null) {
            for (int i = 0; i < n; i++) {
                Object v = a[i];
                if (v == null) {
                    break;
                } else if (NotificationLite.accept(v, s)) {
                    return true;
                }
            }
            a = (Object[]) a[n];
        }
        return false;
    }
}
