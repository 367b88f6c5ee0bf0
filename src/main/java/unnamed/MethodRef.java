package unnamed;

import java.lang.reflect.Method;

/**
 * A method of the objects it is handed, found by name and argument count. A call that finds no such
 * method, or fails, is logged and gives null.
 */
public class MethodRef {
    private final String name;
    private final int argCount;

    public MethodRef(String name, int argCount) {
        this.name = name;
        this.argCount = argCount;
    }

    public Object call(Object receiver, Object... args) {
        try {
            for (Method method : receiver.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == argCount) {
                    method.setAccessible(true);
                    return method.invoke(receiver, args);
                }
            }
            throw new NoSuchMethodException(name + "/" + argCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
