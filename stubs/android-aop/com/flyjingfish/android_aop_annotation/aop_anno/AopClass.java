/* Stand-in for AndroidAOP's @AopClass marker on the generated advice creators. */
package com.flyjingfish.android_aop_annotation.aop_anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AopClass {
}
