package com.dordevo.common.utils;

import com.draledor.common.tools.StringUtils2;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Field reads by name for the scroll-table formats (scroll/*Format: getFieldValue(info.title, row)),
 * and a comparator over one such field (WatchlistHelper's stock sort): larger values first, values
 * read as numbers (blank or non-numeric as 0).
 */
public class ReflectUtils<T> implements Comparator<T> {
    private String sortField;

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    @Override
    public int compare(T a, T b) {
        return Double.compare(number(b), number(a));
    }

    private double number(T row) {
        Object v = getFieldValue(sortField, row);
        return v instanceof Number ? ((Number) v).doubleValue()
                : StringUtils2.parseDoubleOrZero(v == null ? null : v.toString());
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
