/*
 * Plugs the community module into the host application's lifecycle as an
 * IApplicationLifecycleService found through AutoService. On create it registers the "/community"
 * launch provider and calls release() on CommunityManager. It then subscribes both that manager
 * and itself to the event bus. When an AppBase event arrives on the main thread, it removes the
 * floating live view, drops the special post drafts and deletes the share temp directory. The
 * remaining lifecycle callbacks do nothing except onConfigurationChanged, which passes the change
 * to AppConfigDispatcher.
 */
package com.dordevo.community;

import android.content.Context;
import android.content.res.Configuration;

import com.google.auto.service.AutoService;
import com.dordevo.community.global.CommunityLaunchProvider;
import com.dordevo.community.global.CommunityManager;
import com.dordevo.global.application.AppBase;
import com.dordevo.global.application.HsApplication;
import com.dordevo.global.lifecycle.IApplicationLifecycleService;
import com.dordevo.live.view.FloatViewManager;
import com.dordevo.post.utils.PostDraftCache;
import com.draledor.common.tools.FileUtil2;
import com.draledor.stock.ui.share.core.ShareHelper;

import app.lifecycle3.AppConfigDispatcher;

import app.registry.ServiceRegistry;

import app.log.Logger;

import events.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AutoService generates the META-INF/services entry that lets a ServiceLoader lookup of
 * IApplicationLifecycleService find this class.
 */
@AutoService(IApplicationLifecycleService.class)
public class CommunityApplication implements IApplicationLifecycleService {

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Passes this service along with the new configuration, so the dispatcher knows which
        // module it came from.
        AppConfigDispatcher.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onCreate(Context baseContext) {
        Logger.debug("CommunityApplication", "onCreate");
        ServiceRegistry.getInstance().register("/community", new CommunityLaunchProvider());
        // release() runs before the manager is put on the event bus, so it happens before any
        // event can reach the manager.
        CommunityManager.get().release();
        // Login changes reach onLoginChanged (the community user, the new-user and profile checks).
        EventBusHelper.register(CommunityManager.get());
        // 注册以接收应用销毁事件
        EventBusHelper.register(this);
    }

    @Override
    public void onTerminate() {

    }

    /**
     * Runs on the main thread whenever an AppBase event is posted; the registration in onCreate is
     * what makes it receive that event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDestroy(AppBase event) {
        Logger.debug("CommunityApplication", "CommunityApplication ondestroy");
        FloatViewManager.INSTANCE.removeFloatView();
        new PostDraftCache(HsApplication.getInstance()).removeSpecialDrafts();
        // Deletes the share helper's temporary directory and everything inside it.
        FileUtil2.deleteRecursively(ShareHelper.getTempDir());
    }
}
