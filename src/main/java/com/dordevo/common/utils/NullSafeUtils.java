/*
 * Two static helpers that turn possibly-null boxed values into primitives, so callers avoid the
 * NullPointerException that auto-unboxing a null would throw.
 */
package com.dordevo.common.utils;

/**
 * 用于拆装箱时对null值进行处理的工具类
 */
public final class NullSafeUtils {

    /**
     * 用于拆装箱时对null值进行处理的工具类。
     * 当{@code sourceInt} 为null时，返回值为0
     * 当{@code sourceInt} 不为null时，返回值为其真实值
     */
    public static int unboxOrZero(final Integer sourceInt) {
        return sourceInt != null ? sourceInt : 0;
    }

    /**
     * 用于拆装箱时对null值进行处理的工具类
     */
    public static boolean isTrue(final Boolean sourceBoolean) {
        // A null Boolean counts as false, just like Boolean.FALSE.
        return sourceBoolean != null && sourceBoolean;
    }
}
