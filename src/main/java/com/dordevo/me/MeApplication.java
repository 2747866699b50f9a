/*
 * Hooks the user-center module into app startup: AutoService registers it as an
 * IApplicationLifecycleService, and onCreate registers the "/me" launch provider, refreshes the
 * shared holder and queues MeInitTask with the application initializer.
 */
package com.dordevo.me;

import android.content.Context;
import android.content.res.Configuration;

import init.SharedHolder;
import init.MeInitTask;

import com.google.auto.service.AutoService;
import com.dordevo.global.lifecycle.IApplicationLifecycleService;

import usercenter.UserCenterLaunchProvider;

import app.lifecycle3.AppConfigDispatcher;

import app.api2.UbaApi;

import app.log.Logger;

import app.registry.ServiceRegistry;

import app.init.AppInitializer;

@AutoService(IApplicationLifecycleService.class)
public class MeApplication implements IApplicationLifecycleService {

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onCreate(Context context) {
        Logger.debug("MeApplication", "application oncreate");
        ServiceRegistry.getInstance().register("/me", new UserCenterLaunchProvider());

        SharedHolder.getInstance().refresh();

        AppInitializer.getInstance().addRunnableTask(new MeInitTask(), 10);

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are forwarded to AppConfigDispatcher with this service as the
        // source.
        AppConfigDispatcher.onConfigurationChanged(this, newConfig);
    }

    /**
     * Static and not called by the lifecycle methods here; it only triggers the user log upload.
     */
    public static void runStartup() {
        UbaApi.uploadUserLog();
    }
}
