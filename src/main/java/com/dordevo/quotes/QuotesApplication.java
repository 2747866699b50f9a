/*
 * Connects the quotes module to the app lifecycle. On create it registers route providers for two
 * paths, turns on app event handling, subscribes the quote push handler to topics and queues an
 * init task; the other lifecycle callbacks do nothing. initializeSubsystems is a separate static
 * entry point that starts several caches and data loaders in a fixed order.
 */
package com.dordevo.quotes;

import android.content.Context;
import android.content.res.Configuration;

import com.google.auto.service.AutoService;
import com.dordevo.global.lifecycle.IApplicationLifecycleService;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.push.TopicSubscriber;
import com.draledor.stock.db.search.FutureSearchUtil;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.ui.market.util.HiddenUtil;

import app.quote.bridge.MarketLaunchProvider;
import app.quote.bridge.QuotePushHandler;
import app.quote.bridge.QuotesLaunchProvider;
import app.events.AppEventHandler;
import app.events.QuotesInitTask;
import app.init.AppInitializer;
import app.lifecycle3.AppConfigDispatcher;
import app.log.Logger;
import app.etf.IpoStockCache;
import app.registry.ServiceRegistry;

/**
 * AutoService generates the ServiceLoader registration, so the host finds this class as an
 * IApplicationLifecycleService without referring to it directly.
 */
@AutoService(IApplicationLifecycleService.class)
public class QuotesApplication implements IApplicationLifecycleService {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppConfigDispatcher.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(Context context) {
        Logger.debug("QuotesApplication", "onCreate");
        // Any route lookup for "/quotes" or "/quotes/market" finds a provider only after these
        // registrations have run.
        ServiceRegistry.getInstance().register("/quotes", new QuotesLaunchProvider());
        ServiceRegistry.getInstance().register("/quotes/market", new MarketLaunchProvider());

        AppEventHandler.getInstance().registerEvents();

        TopicSubscriber.register(QuotePushHandler.getInstance());

        // The task is given to AppInitializer with the value 10 instead of being run here, so
        // AppInitializer decides when it runs.
        AppInitializer.getInstance().addRunnableTask(new QuotesInitTask(), 10);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {

    }


    /**
     * None of the lifecycle callbacks here call this method, so a caller must invoke it
     * explicitly; it calls each loader in turn.
     */
    public static void initializeSubsystems() {
        HiddenUtil.start();
        IpoStockCache.refresh();
        FutureDataTypeUtil.loadFutureDataTypes();
        OptionStrategyUtil.noop();
        FutureSearchUtil.INSTANCE.getData();
    }
}
