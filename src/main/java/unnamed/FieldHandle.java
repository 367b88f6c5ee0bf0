/*
 * Holds one Field found through ReflectionUtils and reads or writes it with every exception
 * swallowed, giving 0 or null on failure; the overloads without a target pass null for static
 * fields.
 */
package unnamed;

import java.lang.reflect.Field;

public class FieldHandle<T> {

    private Field field;

    /**
     * A failed lookup leaves field null, which isNull reports.
     */
    public FieldHandle(Class<?> targetClass, String fieldName) {
        try {
            field = ReflectionUtils.getDeclaredField(targetClass, fieldName);
        } catch (Exception e) {
        }
    }

    /**
     * Works from the last character backwards, XORing it with 0b100000, the one before with
     * 0b111111, and alternating down to index 0; the result has the same length, and applying the
     * method twice gives back the input.
     */
    public static String unscrambleString(Object value) {
        String str = (String) value;
        char[] content = new char[str.length()];
        int counter = str.length() - 1;
        // Walk backwards, alternating the XOR key between characters
        while (counter >= 0) {
            content[counter] = (char) (str.charAt(counter--) ^ 0b100000);
            if (counter < 0) {
                break;
            }
            content[counter] = (char) (str.charAt(counter--) ^ 0b111111);
        }
        return new String(content);
    }

    public int getInt(Object target) {
        try {
            // Any failure, including a missing field or a wrong target, returns 0, which cannot be
            // told apart from a real zero.
            return field.getInt(target);
        } catch (Exception e) {
            return 0;
        }
    }

    public T get() {
        return get(null);
    }

    public void setInt(int val) {
        setInt(null, val);
    }

    public void setInt(Object target, int val) {
        try {
            field.setInt(target, val);
        } catch (Exception ignored) {
        }
    }

    public void set(Object target, T value) {
        try {
            field.set(target, value);
        } catch (Exception ignored) {
        }
    }

    public Class<?> getType() {
        return field.getType();
    }

    public int getInt() {
        return getInt(null);
    }

    public void set(T value) {
        set(null, value);
    }

    @SuppressWarnings("unchecked")
    public T get(Object target) {
        try {
            return (T) field.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isNull() {
        return field == null;
    }
}
