package com.dordevo.common.utils;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Field reads by name for the scroll-table formats (scroll/*Format: getFieldValue(info.title, row)),
 * and, as an instance, the watchlist's column sort: rows ordered by the numeric value of the field
 * named by setSortField, smallest first (reversed() gives descending, as WatchlistHelper's callers
 * ask with their flag); a missing or non-numeric value counts as the smallest.
 */
public final class ReflectUtils<T> implements Comparator<T> {
    private String sortField;

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    @Override
    public int compare(T first, T second) {
        return Double.compare(numberOf(first), numberOf(second));
    }

    private double numberOf(T row) {
        Object value = getFieldValue(sortField, row);
        if (value == null) return Double.NEGATIVE_INFINITY;
        try {
            double d = Double.parseDouble(value.toString().replace(",", "").replace("%", "").trim());
            return Double.isNaN(d) ? Double.NEGATIVE_INFINITY : d;
        } catch (NumberFormatException e) {
            return Double.NEGATIVE_INFINITY;
        }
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
