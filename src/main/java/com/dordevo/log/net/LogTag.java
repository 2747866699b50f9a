/*
 * A method annotation kept at runtime that carries a log type, defaulting to 999, and a level,
 * either LEVEL_I (0, the default) or LEVEL_E (1).
 */
package com.dordevo.log.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LogTag {

    /**
     * 日志等级
     */
    int LEVEL_I = 0;
    int LEVEL_E = 1;

    int DEFAULT_TYPE = 999;

    int type() default DEFAULT_TYPE;

    int level() default LEVEL_I;

}
