package com.dordevo.common.utils;

import java.lang.reflect.Field;

/**
 * Field reads by name for the scroll-table formats (scroll/*Format: getFieldValue(info.title, row)).
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * The value of the field named fieldName on obj, looked up on its class and superclasses;
     * null for a null name/object, a missing field or a failed read.
     */
    public static Object getFieldValue(String fieldName, Object obj) {
        if (fieldName == null || fieldName.isEmpty() || obj == null) return null;
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(obj);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
