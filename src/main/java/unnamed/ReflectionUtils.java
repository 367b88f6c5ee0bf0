/*
 * Reflection helpers that look up classes, constructors, fields and methods by name, make any
 * found member accessible, and return null when the class or member is not found. Parameter types
 * may be passed as Class objects or class-name strings, which toClasses resolves; the class also
 * has a two-way character XOR transform and a plain String cast.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionUtils {
    public static Class<?> forName(String className) {
        try {
            // A class that is not found yields null after its stack trace is printed, so callers
            // must null-check.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Performs the reversible XOR encryption.
     *
     * @param input the string to encrypt/decrypt
     * @return the String having the exact number of chars as the
     * input, with chars XORed alternately by 0x1A and 0x6D from the end.
     */
    public static String decode(Object input) {
        // A non-String input fails this cast with ClassCastException. Each pass handles two chars
        // from the end: for length 3, index 2 uses 0x1A, index 1 uses 0x6D, index 0 uses 0x1A; the
        // inner --i stops the loop on odd lengths.
        String str = (String) input;
        char[] chars = new char[str.length()];
        for (int i = str.length() - 1; i >= 0; i--) {
            chars[i] = (char) (str.charAt(i) ^ 0x1A);
            if (--i < 0) {
                break;
            }
            chars[i] = (char) (str.charAt(i) ^ 0x6D);
        }
        return new String(chars);
    }

    public static String get(Object input) {
        return (String) input;
    }

    @SuppressWarnings("unchecked")
    public static <T> Constructor<T> getDeclaredConstructor(Class<?> type, Object... parametersType) {
        try {
            // toClasses drops entries it cannot resolve, so the signature searched may be shorter
            // than the arguments given.
            Constructor<?> constructor = type.getDeclaredConstructor(toClasses(parametersType));
            constructor.setAccessible(true);
            return (Constructor<T>) constructor;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Java Reflection 应用（获取类的Field）
     */
    public static Field getDeclaredField(Class<?> type, String fieldName) {
        // Walks up the superclass chain so inherited private fields are found; returns null only
        // after Object's superclass, null, is reached.
        while (type != null) {
            try {
                Field declaredField = type.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                return declaredField;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        return null;
    }

    public static Method getDeclaredMethod(Class<?> type, String methodName, Object... parametersType) {
        Class<?>[] classes = toClasses(parametersType);
        Class<?> cls = type;
        while (cls != null) {
            try {
                Method declaredMethod = cls.getDeclaredMethod(methodName, classes);
                declaredMethod.setAccessible(true);
                return declaredMethod;
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            }
        }
        // Fallback only when no parameter types were given: the first method of that name declared
        // on type itself, not its superclasses, with any signature; getDeclaredMethods returns
        // methods in no particular order.
        if (parametersType.length == 0) {
            Method[] methods = type.getDeclaredMethods();
            for (Method m : methods) {
                if (m.getName().equals(methodName)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }

        return null;
    }

    public static Class<?>[] toClasses(Object... args) {
        List<Class<?>> list = new ArrayList<Class<?>>();
        // A null array yields an empty result; entries that are neither a Class nor a resolvable
        // class-name String are skipped.
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                Class<?> cls;
                if (args[i] instanceof Class) {
                    cls = (Class<?>) args[i];
                } else {
                    if (!(args[i] instanceof String)) {
                        continue;
                    }
                    cls = forName(args[i].toString());
                    if (cls == null) {
                        continue;
                    }
                }
                list.add(cls);
            }
        }
        return list.toArray(new Class[list.size()]);
    }
}
