/* Stand-in for AndroidAOP's @AopMatchClassMethod: which class and methods an advice wraps. */
package com.flyjingfish.android_aop_annotation.aop_anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AopMatchClassMethod {
    String baseClassName();

    String excludeClasses();

    String matchType();

    String methodNames();

    boolean overrideMethod();

    String pointCutClassName();

    String weavingRules();
}
