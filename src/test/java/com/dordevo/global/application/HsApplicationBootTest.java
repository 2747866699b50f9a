package com.dordevo.global.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import app.quotes.AppConfig;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordevo.router.redirect.arouter.SerializationServiceImpl;
import com.dordevo.stock.provider.WatchlistCoreProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application boots under Robolectric, and its router resolves the tables the start registers. */
@RunWith(RobolectricTestRunner.class)
public class HsApplicationBootTest {

    @Test
    public void bootsFromManifestAndRegistersRouteTables() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // onCreate ran to its end (a throw there fails the test before it starts), through the configuration.
        assertTrue(app instanceof HsApplication);
        // The start's AppGlobals.appContext is AppConfig's, which the stock table's helper opens with.
        assertSame(app, AppConfig.appContext);
        assertTrue(EventBus.getDefault().isRegistered(app));

        // Registered by initRouter's advice from ARouterCollect (RouterRegistry's first entries, here the router's own tables).
        Postcard postcard = ARouter.getInstance().build("/arouter/service/interceptor");
        LogisticsCenter.completion(postcard);
        assertEquals(InterceptorServiceImpl.class, postcard.getDestination());

        // A route of the app's own tables: the common module's root names the router group.
        Postcard route = ARouter.getInstance().build("/router/serializationService");
        LogisticsCenter.completion(route);
        assertEquals(SerializationServiceImpl.class, route.getDestination());
        Postcard watchlist = ARouter.getInstance().build("/optionalCore/provider");
        LogisticsCenter.completion(watchlist);
        assertEquals(WatchlistCoreProvider.class, watchlist.getDestination());

        // asyncInit (the "AppInitializer" thread) opens the xlog appender once its native libraries load.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("AppInitializer")) t.join();
        }
        assertTrue(new File(app.getExternalFilesDir(null), "hs_log/demoapp.log").isFile());
    }
}
