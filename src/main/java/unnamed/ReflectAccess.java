package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectAccess {

    /** A public field of a public class. */
    public static boolean isPublic(Field field) {
        return Modifier.isPublic(field.getModifiers()) && Modifier.isPublic(field.getDeclaringClass().getModifiers());
    }

    /** Opens a public field of a class that is not public; other fields keep their access. */
    public static void makeAccessible(Field field) {
        if (Modifier.isPublic(field.getModifiers()) && !isPublic(field)) {
            field.setAccessible(true);
        }
    }
}
