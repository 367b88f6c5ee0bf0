package unnamed;

public abstract class IntBinding<T> extends Binding<T, Integer> {
    public IntBinding(String name) {
        super(Integer.class, name);
    }

    /**
     * Unboxes and forwards to the int overload; a null newValue throws NullPointerException.
     */
    @Override
    public final void set(T target, Integer newValue) {
        set(target, newValue.intValue());
    }

    /**
     * Sets this property to the given new value.
     *
     * @param target the property owner
     * @param newValue the new value for this property
     */
    public abstract void set(T target, int newValue);
}
