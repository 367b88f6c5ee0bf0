package com.welnovia.lib.utils;

import java.util.ArrayList;
import java.util.List;

public class ClassUtils {

    /** The super classes of a class, then every interface they and their interfaces extend, each once. */
    public static List<Class<?>> getAllSupertypes(Class<?> type) {
        List<Class<?>> result = new ArrayList<>();
        for (Class<?> c = type.getSuperclass(); c != null; c = c.getSuperclass()) {
            result.add(c);
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            addInterfaces(c, result);
        }
        return result;
    }

    private static void addInterfaces(Class<?> type, List<Class<?>> result) {
        for (Class<?> i : type.getInterfaces()) {
            if (!result.contains(i)) {
                result.add(i);
                addInterfaces(i, result);
            }
        }
    }
}
