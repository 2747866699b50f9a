/*
 * Registers ARouterMatch as the handler for LogisticsCenter.loadRouterMap. It matches that class
 * itself and sets no exclusions or weaving rules. newInstance gives the AOP runtime a handler
 * object.
 */
package com.draledor.stock.global

import com.flyjingfish.android_aop_annotation.aop_anno.AopClass
import com.flyjingfish.android_aop_annotation.aop_anno.AopMatchClassMethod
import com.flyjingfish.android_aop_annotation.base.MatchClassMethod
import com.flyjingfish.android_aop_annotation.base.MatchClassMethodCreator

@AopClass
class `ARouterMatch$$AndroidAopClass`: MatchClassMethodCreator {
    @AopMatchClassMethod(
        baseClassName = "com.alibaba.android.arouter.core.LogisticsCenter",
        excludeClasses = "[]",
        matchType = "SELF",
        methodNames = "[\"loadRouterMap\"]",
        overrideMethod = false,
        pointCutClassName = "com.draledor.stock.global.ARouterMatch",
        weavingRules = "{\"excludeWeaving\":[],\"includeWeaving\":[]}"
    )
    /**
     * Returns a new ARouterMatch on every call. The handler holds no fields, so any instance
     * behaves the same.
     */
    override fun newInstance(): MatchClassMethod {
        return ARouterMatch()
    }
}
