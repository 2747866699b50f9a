/*
 * Stand-in for AndroidAOP's ProceedJoinPoint (the served android-aop-annotation 1.3.1 predates the
 * aop_anno/MatchClassMethodCreator API the code uses). Its woven call sites come from a Gradle
 * plug-in this build doesn't have: a join point here names the static method it proceeds to.
 */
package com.flyjingfish.android_aop_annotation;

import java.lang.reflect.Method;

public class ProceedJoinPoint {
    private final Class<?> targetClass;
    private final String methodName;

    public ProceedJoinPoint(Class<?> targetClass, String methodName) {
        this.targetClass = targetClass;
        this.methodName = methodName;
    }

    /** Runs the matched method (static, no arguments) and returns its result. */
    public Object proceed() {
        try {
            Method method = targetClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
