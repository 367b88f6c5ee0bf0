package unnamed;

import android.util.Property;

/**
 * A named property of type V on targets of type T, usable wherever android.util.Property is.
 */
public abstract class Binding<T, V> extends Property<T, V> {
    public Binding(Class<V> type, String name) {
        super(type, name);
    }
}
