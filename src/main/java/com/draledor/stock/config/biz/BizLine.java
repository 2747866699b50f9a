/*
 * Annotation kept at runtime on types, so its priority, type and biz values can be read by
 * reflection; the constants list the business lines, priority levels and request types it accepts.
 */
package com.draledor.stock.config.biz;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BizLine {
    /**
     * Business-line codes 1 to 6, used by the deprecated value().
     */
    int PLATFORM = 1;
    int QUOTATION = 2;
    int EXTRA = 3;
    int SNS = 4;
    int NEWS = 5;
    int MSG = 6;

    /**
     * Priority levels 1, 5 and 10; PRIORITY_NORM is the default of priority().
     */
    int PRIORITY_LOW = 1;
    int PRIORITY_NORM = 5;
    int PRIORITY_HIGH = 10;

    /**
     * Request types; TYPE_PLATFORM is the default of type().
     */
    int TYPE_PLATFORM = 1;
    int TYPE_FINANCE = 2;

    /**
     * @deprecated 用type代替value
     * @see BizLine#type
     */
    @Deprecated
    int value() default PLATFORM;

    /**
     * 请求优先级 数值越大优先级越高，默认5
     */
    int priority() default PRIORITY_NORM;

    /**
     * 请求类型 1、平台服务，2、金融服务
     */
    int type() default TYPE_PLATFORM;

    /**
     * 具体业务
     */
    String biz() default "";
}
