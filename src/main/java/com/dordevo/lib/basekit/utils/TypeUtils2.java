package com.dordevo.lib.basekit.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson Type 相关工具类
 * <p>
 * 注意
 * 请勿引用除 baseKit 之外的模块的类
 * 请勿自动添加未使用的 import
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class TypeUtils2 {

    public static boolean isListType(Type type) {
        if (type instanceof ParameterizedType) {
            // Only a parameterized type whose raw type is exactly List matches. ArrayList<T> and
            // the plain List class do not.
            return isRawType(List.class, ((ParameterizedType) type).getRawType());
        }

        return false;
    }

    /**
     * 是否是指定的类型
     * 用于判断 Type 时将 rawType 与指定类型的 rawType 进行比较，部分可用
     *
     * @param rawType 指定的类型
     * @param type    待比较类型
     */
    public static boolean isRawType(Class rawType, Type type) {
        if (!(type instanceof Class)) {
            return false;
        }
        // Compares by name, so the same class loaded by different class loaders still matches.
        return rawType.getName().equals(((Class) type).getName());
    }

}
