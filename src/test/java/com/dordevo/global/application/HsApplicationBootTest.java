package com.dordevo.global.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$common;
import com.alibaba.android.arouter.routes.ARouter$$Root$$common;
import com.dordevo.router.redirect.arouter.SerializationServiceImpl;
import com.draledor.stock.global.ARouterCollect;
import com.draledor.stock.global.ARouterMatch$$AndroidAopClass;
import com.flyjingfish.android_aop_annotation.ProceedJoinPoint;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application named by the manifest boots under Robolectric, and its router resolves the first commit's tables. */
@RunWith(RobolectricTestRunner.class)
public class HsApplicationBootTest {

    @Test
    public void bootsFromManifestAndResolvesCommonRoutes() {
        Application app = RuntimeEnvironment.getApplication();
        // onCreate ran to its end (a throw there fails the test before it starts), as the manifest's HsApplication.
        assertTrue(app instanceof HsApplication);
        assertTrue(EventBus.getDefault().isRegistered(app));

        // RouterRegistry hands every module's tables to ARouterCollect in a full build; the common module's
        // tables are handed the same way, then registered through initRouter's advice.
        ARouterCollect.collectIRouteRoot(ARouter$$Root$$common.class);
        ARouterCollect.collectIProviderGroup(ARouter$$Providers$$common.class);
        new ARouterMatch$$AndroidAopClass().newInstance()
                .invoke(new ProceedJoinPoint(LogisticsCenter.class, "loadRouterMap"), "loadRouterMap");

        Postcard postcard = ARouter.getInstance().build("/router/serializationService");
        LogisticsCenter.completion(postcard);
        assertEquals(SerializationServiceImpl.class, postcard.getDestination());
    }
}
