/*
 * Runs the app-wide steps for a login state change: the singleton is registered on the default
 * EventBus, and each FlagCount event calls onLoggedIn when its flag is set and onLoggedOut
 * otherwise. Login starts the push connection, reloads user data and the white list and starts
 * service polling; logout clears both white lists, disconnects push topics and also starts
 * polling. The push connection waits for access points from SocketHostManager, whose sync runs
 * five seconds later; the first update starts PushClient and sets AppConfig disabled until logout
 * clears it.
 */
package com.draledor.stock.global;

import android.content.Context;

import com.hs.kmp.baselib.logger.EventTracker;
import com.hs.kmp.biz.pref.PrefManager;
import com.dordevo.net.service.ServiceAutoUtil;
import com.dordevo.push.PushClient;
import com.dordevo.push.PushLog;
import com.dordevo.push.TopicSubscriber;
import com.dordevo.push.extra.AccessPointBean;
import com.draledor.common.config.AppConfig;
import com.draledor.stock.tool.IpListManager;
import com.draledor.stock.tool.KeyPointHelper;
import com.draledor.stock.tool.UserPrefStore;

import j$.util.Objects;

import java.util.Map;

import app.api2.WhiteListManager2;
import app.api2.WhiteListManager;

import net.SocketHostManager;

import router.ProviderHub;

import app.bus.event.FlagCount;

import app.push.ui.SocketConnSubscriber;

import task.TaskRunner;

import handler.HandlerUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册
 * 登入后的操作
 * 登出后的操作
 */
public final class AppSessionManager {
    /**
     * Created eagerly; this is the object EventBus delivers FlagCount events to once register3
     * runs.
     */
    private static AppSessionManager instance = new AppSessionManager();
    /**
     * Static and kept across logins, so the connection subscriber is registered on EventBus at
     * most once.
     */
    private static SocketConnSubscriber socketConnSubscriber;
    private AppSessionManager(){}

    public static void register3(Context ctx){
        EventBus.getDefault().register(instance);
    }

    public static void onLoggedIn() {
        // Starts first; the actual PushClient start happens later, when the points listener fires.
        startPushService();
        UserPrefStore.getInstance().reload();
        WhiteListManager.preloadWhiteList();
        PrefManager.INSTANCE.clearMemory();
        ProviderHub.getUserinfoProvider().refreshUserInfo();
        if(!KeyPointHelper.isCreated(4))
            KeyPointHelper.requestCreated(4, null);
        ServiceAutoUtil.INSTANCE.startPolling();
    }

    public static void onLoggedOut() {
        AppConfig.setDisabled(false);
        TopicSubscriber.disconnectAll(true);
        WhiteListManager2.clearWhiteList();
        WhiteListManager.clearWhiteList();
        ServiceAutoUtil.INSTANCE.startPolling();
    }

    private static void startPushService(){
        EventTracker.create("PushService1").send();
        // Runs inline on the calling thread, not on a new thread.
        new Runnable() {
            @Override
            public void run() {
                SocketHostManager manager = SocketHostManager.getInstance();
                // One-shot: it removes itself after the first points update, so each login starts
                // PushClient from one update only.
                manager.addListener(new SocketHostManager.PointsListener() {
                    @Override
                    public void onPointsUpdated(Map<PushClient.ClientType, AccessPointBean> points) {
                        EventTracker.create("PushService2").send();
                        AppConfig.setDisabled(true);
                        PushClient.start(ProviderHub.getUserinfoProvider().getSid(), points.get(PushClient.ClientType.QUOTATION), points.get(PushClient.ClientType.PLATFORM));
                        manager.removeListener(this);
                    }
                });
                // The listener is added before this delayed sync, so the update it triggers cannot
                // be missed.
                HandlerUtil.postDelayed(() -> TaskRunner.execute(manager::syncParams), 5000);
                if (socketConnSubscriber == null) {
                    socketConnSubscriber = new SocketConnSubscriber();
                    EventBus.getDefault().register(socketConnSubscriber);
                }
                manager.setHostSelectListener((points, choiced) -> IpListManager.applyPrimaryHost(choiced));
            }
        }.run();
        PushLog.debug("startSocketService");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(FlagCount event){
        // A set flag means logged in; a cleared flag means logged out.
        if(event.isFlag()) {
            onLoggedIn();
        } else {
            onLoggedOut();
        }
    }
}
