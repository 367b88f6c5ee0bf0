package unnamed;

import android.text.TextUtils;

import com.welnovia.lib.utils.ClassUtils;
import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.bean.GetOtherfileResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Class to work with fields through reflection. Looked-up fields are cached.
 *
 */
public class FieldAccess {
    private static Map<String, Field> fieldCache = new HashMap<String, Field>();

    public static Object getStatic(Class<?> staticClass, String fieldName) throws IllegalAccessException {
        Field staticField = findField(staticClass, fieldName, true);
        Preconditions.checkArgument(staticField != null, BeautyDataStore.decode((Object) ""), fieldName, staticClass);
        return getStatic(staticField, true);
    }

    /** Gets the value of a field of the object's class or one of its super types.
     *
     * @param object the object
     * @param fieldName the field name
     */
    public static Object get(Object object, String fieldName) throws IllegalAccessException {
        Preconditions.checkArgument(object != null, BeautyDataStore.decode((Object) ""));
        Class<?> type = object.getClass();
        final Field field = findField(type, fieldName, true);
        Preconditions.checkArgument(field != null, GetOtherfileResponse.decode(""), fieldName, type);
        return getValue(field, object, false);
    }

    /** Gets the value of a field of the object's class or one of its super types.
     *
     * @param object the object
     * @param fieldName the field name
     */
    public static Object get(Object object, String fieldName, boolean forceAccess) throws IllegalAccessException {
        Preconditions.checkArgument(object != null, BeautyDataStore.decode((Object) ""));
        Class<?> type = object.getClass();
        final Field field = findField(type, fieldName, forceAccess);
        Preconditions.checkArgument(field != null, GetOtherfileResponse.decode(""), fieldName, type);
        return getValue(field, object, forceAccess);
    }

    /** Gets the value of a field, making it accessible if needed.
     *
     * @param object the object
     */
    public static Object getValue(Field field, Object object) throws IllegalAccessException {
        return getValue(field, object, true);
    }

    /** Gets the value of a static field.
     */
    public static Object getStatic(Field field, boolean forceAccess) throws IllegalAccessException {
        Preconditions.checkArgument(field != null, BeautyDataStore.decode((Object) ""));
        Preconditions.checkArgument(Modifier.isStatic(field.getModifiers()), GetOtherfileResponse.decode(""),
                field.getName());
        return getValue(field, null, forceAccess);
    }

    /** Finds a field declared directly in the specified class, or returns {@code null}.
     */
    public static Field findDeclaredField(Class<?> fieldClass, String fieldName, boolean forceAccess) {
        Preconditions.checkArgument(fieldClass != null, BeautyDataStore.decode((Object) ""));
        Preconditions.checkArgument(!TextUtils.isEmpty(fieldName), GetOtherfileResponse.decode(""));
        try {
            final Field field = fieldClass.getDeclaredField(fieldName);
            if (ReflectAccess.isPublic(field)) {
                return field;
            } else {
                if (forceAccess) {
                    field.setAccessible(true);
                    return field;
                } else {
                    return null;
                }
            }
        } catch (NoSuchFieldException ignored) {
            return null;
        }
    }

    /** Sets the value of a static field of the specified class.
     */
    public static void setStatic(Class<?> type, String fieldName, Object value) throws IllegalAccessException {
        Field field = findField(type, fieldName, true);
        Preconditions.checkArgument(field != null, GetOtherfileResponse.decode(""), fieldName, type);
        setStatic(field, value, true);
    }

    /** Sets the value of a field of the object's class or one of its super types.
     */
    public static void set(Object object, String fieldName, Object value) throws IllegalAccessException {
        set(object, fieldName, value, true);
    }

    /** Sets the value of a field of the object's class or one of its super types.
     */
    public static void set(Object object, String fieldName, Object value, boolean forceAccess) throws IllegalAccessException {
        Preconditions.checkArgument(object != null, BeautyDataStore.decode((Object) ""));

        Class<?> type = object.getClass();
        final Field field = findField(type, fieldName, forceAccess);
        Preconditions.checkArgument(field != null, GetOtherfileResponse.decode(""), type.getName(), fieldName);
        set(field, object, value, forceAccess);
    }

    /** Sets the value of a field, making it accessible if needed.
     */
    public static void set(Field field, Object object, Object value) throws IllegalAccessException {
        set(field, object, value, true);
    }

    /** Sets the value of a field.
     */
    public static void set(Field field, Object object, Object value, boolean forceAccess) throws IllegalAccessException {
        Preconditions.checkArgument(field != null, GetOtherfileResponse.decode(""));
        if (forceAccess && !field.isAccessible()) {
            field.setAccessible(true);
        } else {
            ReflectAccess.makeAccessible(field);
        }
        field.set(object, value);
    }

    /** Sets the value of a static field.
     */
    public static void setStatic(Field field, Object value, boolean forceAccess) throws IllegalAccessException {
        Preconditions.checkArgument(field != null, GetOtherfileResponse.decode(""));
        Preconditions.checkArgument(Modifier.isStatic(field.getModifiers()), BeautyDataStore.decode((Object) ""),
                field.getDeclaringClass().getName(), field.getName());
        set(field, (Object) null, value, forceAccess);
    }

    /** Gets the value of a field.
     */
    public static Object getValue(Field field, Object object, boolean forceAccess) throws IllegalAccessException {
        Preconditions.checkArgument(field != null, BeautyDataStore.decode((Object) ""));
        if (forceAccess && !field.isAccessible()) {
            field.setAccessible(true);
        } else {
            ReflectAccess.makeAccessible(field);
        }
        return field.get(object);
    }

    /** Finds a field in a specified class or its super types, making it accessible if needed.
     */
    public static Field findField(Class<?> sourceClass, String fieldName) {
        return findField(sourceClass, fieldName, true);
    }

    /** Finds a field in a specified class or its super classes, then among the public fields of all
     * its super types. The result is cached for faster retrieval in future.
     */
    private static Field findField(Class<?> sourceClass, String fieldName, boolean forceAccess) {
        Preconditions.checkArgument(sourceClass != null, GetOtherfileResponse.decode(""));
        Preconditions.checkArgument(!TextUtils.isEmpty(fieldName), BeautyDataStore.decode((Object) ""));

        final String cacheKey = getCacheKey(sourceClass, fieldName) + forceAccess;
        Field cachedField;
        synchronized (fieldCache) {
            cachedField = fieldCache.get(cacheKey);
        }
        if (cachedField != null) {
            if (forceAccess && !cachedField.isAccessible()) {
                cachedField.setAccessible(true);
            }
            return cachedField;
        }

        for (Class<?> clazz = sourceClass; clazz != null; clazz = clazz.getSuperclass()) {
            final Field field;
            try {
                field = clazz.getDeclaredField(fieldName);
                if (Modifier.isPublic(field.getModifiers())) {
                    synchronized (fieldCache) {
                        fieldCache.put(cacheKey, field);
                    }
                    return field;
                }
                if (!forceAccess) {
                    continue;
                }
                field.setAccessible(true);
                synchronized (fieldCache) {
                    fieldCache.put(cacheKey, field);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // continue going up the class hierarchy
            }
        }

        Field foundField = null;
        for (Class<?> superClass : ClassUtils.getAllSupertypes(sourceClass)) {
            final Field field;
            try {
                field = superClass.getField(fieldName);
                Preconditions.checkArgument(foundField == null, GetOtherfileResponse.decode(""),
                        fieldName, sourceClass);
                foundField = field;
            } catch (NoSuchFieldException e) {
                // continue
            }
        }

        synchronized (fieldCache) {
            fieldCache.put(cacheKey, foundField);
        }
        return foundField;
    }

    /** Sets the value of a field declared directly in the object's class.
     */
    public static void setPublic(Object object, String fieldName, Object value) throws IllegalAccessException {
        Preconditions.checkArgument(object != null, BeautyDataStore.decode((Object) ""));

        final Class<?> type = object.getClass();
        final Field field = findDeclaredField(type, fieldName, true);
        Preconditions.checkArgument(field != null, GetOtherfileResponse.decode(""), type.getName(), fieldName);
        set(field, object, value, false);
    }

    private static String getCacheKey(Class<?> sourceClass, String fieldName) {
        return sourceClass.toString() + BeautyDataStore.decode((Object) "") + fieldName;
    }
}
