/*
 * Registers the generated ARouter root and provider classes with ARouterCollect and runs the AOP
 * advice on a join point for LogisticsCenter.loadRouterMap, before calling ARouter.init. It then
 * resolves the interceptor service path to check that the collected routes reached ARouter.
 */
package com.draledor.stock.global

import android.app.Application
import com.alibaba.android.arouter.core.InterceptorServiceImpl
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Providers$$arouterapi`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$arouterapi`
import com.flyjingfish.android_aop_annotation.ProceedJoinPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ARouterMatchTest {

    /** Collected route roots reach ARouter through the advice, as HsApplication.initRouter runs it. */
    @Test
    fun collectedRootsAreRoutedAfterInit() {
        // Registers the generated route-root and provider-group classes that the advice reads.
        ARouterCollect.collectIRouteRoot(`ARouter$$Root$$arouterapi`::class.java)
        ARouterCollect.collectIProviderGroup(`ARouter$$Providers$$arouterapi`::class.java)

        // Builds the advice class and invokes it on a join point for loadRouterMap, doing by hand
        // what the woven call does, before init loads the map.
        `ARouterMatch$$AndroidAopClass`().newInstance()
            .invoke(ProceedJoinPoint(LogisticsCenter::class.java, "loadRouterMap"), "loadRouterMap")
        ARouter.init(RuntimeEnvironment.getApplication())

        val postcard = ARouter.getInstance().build("/arouter/service/interceptor")
        // completion fills the postcard's destination from the loaded routes, and it does so only
        // if the path was registered.
        LogisticsCenter.completion(postcard)
        assertEquals(InterceptorServiceImpl::class.java, postcard.destination)
    }
}
