/*
 * A runtime-retained annotation for types whose single value names a JSON child field; Rs uses it
 * with "data".
 */
package com.draledor.common.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON中对应的“子集”的字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BizFieldName {
    String value();
}
