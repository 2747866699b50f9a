/*
 * Wraps LogisticsCenter.loadRouterMap. It runs the original method, then registers each class name
 * in ARouterCollect.classNameSet through LogisticsCenter's declared register(String) method by
 * reflection, and returns the original result.
 */
package com.draledor.stock.global

import com.alibaba.android.arouter.core.LogisticsCenter
import com.flyjingfish.android_aop_annotation.ProceedJoinPoint
import com.flyjingfish.android_aop_annotation.base.MatchClassMethod
import app.log.Logger

class ARouterMatch: MatchClassMethod {

    override fun invoke(joinPoint: ProceedJoinPoint, methodName: String): Any? {
        // Proceeding first means the extra registrations run after the normal router map has
        // loaded.
        val methodInvoke = joinPoint.proceed()
        //反射调用LogisticsCenter类的register方法进行手动注册
        val registerMethod = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        // register may not be public, so access checks are switched off. It is then invoked with a
        // null receiver, as for a static method.
        registerMethod.isAccessible = true
        ARouterCollect.classNameSet.forEach {
            registerMethod.invoke(null, it)
            Logger.info("ARouterMatch", "registerMethod=${it}")
        }
        return methodInvoke
    }

}
