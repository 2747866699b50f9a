package com.dordevo.stock.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies the values of one entity into another of the same class, e.g. the latest quote snapshot
 * into the one a list row holds.
 */
public final class EntityUtil {

    private EntityUtil() {
    }

    /**
     * Every instance field of src (its own class and the classes above it) that holds a value is
     * written into target; fields src leaves null keep target's value. Static and final fields stay.
     */
    public static void copyVal(Object target, Object src) {
        if (target == null || src == null) {
            return;
        }
        for (Class<?> c = src.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(target)) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(src);
                    if (value != null) {
                        field.set(target, value);
                    }
                } catch (IllegalAccessException | RuntimeException ignored) {
                    // A field that can't be reached keeps target's value.
                }
            }
        }
    }
}
