/*
 * Registers startup work with the shared app.init.AppInitializer and holds the static helpers
 * those tasks call. init runs the parent setup first, then queues two runnables, each with the
 * value 10, and six InitTask objects. Four of those tasks call back into a helper here for config,
 * cache, push or logger; the other two call share helpers. Results are written to AppSession: the
 * device-bind flag here, and the keyword list through UbaQueryCallback.
 */
package app.sensor;

import android.content.Context;

import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.dordevo.app_core.push.PushManager;
import com.dordevo.bizlog.LoganHelper;
import com.dordevo.trade.common.bean.DeviceBindStatus;

import app.api2.UbaApi;
import app.init.InitTasks;
import app.invest.InvestTipProvider;
import app.network.BeanCallback;
import app.quotes.AppConfig;

import api2.TradeRequests;

import com.draledor.stock.config.AppSession;

import handler.HandlerUtil;

public final class AppInitializer extends InitTasks {
    /**
     * Called by ConfigInitTask.run.
     */
    public static void initStartup() {
        fetchUbaQuery();
    }

    public static void scheduleCacheCleanup() {
        PrefsCleaner.getInstance().schedule();
    }

    public static void initPush(Context context) {
        PushManager.initPush(context);
    }

    public static void initLogger() {
        LoganHelper.INSTANCE.pullStrategy();
    }

    private static void fetchDeviceBindStatus() {
        if(!HSLoginStatus.INSTANCE.isLoggedIn()){
            return;
        }
        // A logged-out user skips the request, so AppSession.deviceBound keeps whatever value it
        // had before until a result arrives.
        TradeRequests.queryDeviceBindStatus(AppConfig.deviceId, new BeanCallback<DeviceBindStatus>() {
            @Override
            public void onResult(DeviceBindStatus deviceBindStatus) {
                AppSession.deviceBound = deviceBindStatus.isBind();
            }
        });
    }

    // Queried only while nothing is cached yet.
    private static void fetchUbaQuery() {
        // The null check runs when this method is called, not when the delayed query fires 1800 ms
        // later.
        if (AppSession.keywordList == null)
            HandlerUtil.postDelayed(() -> UbaApi.queryUbaResource("1", new UbaQueryCallback()), 1800L);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The fully qualified name is needed because this class has the same simple name as the
        // registry it fetches.
        app.init.AppInitializer appInitializer2 = app.init.AppInitializer.getInstance();
        appInitializer2.addRunnableTask(() -> {
            InvestTipProvider.getInstance().prefetch();
        }, 10);
        appInitializer2.addTask(new PushInitTask(context));
        appInitializer2.addRunnableTask(AppInitializer::fetchDeviceBindStatus, 10);
        appInitializer2.addTask(new ConfigInitTask());
        appInitializer2.addTask(new ShareLinkInitTask());
        appInitializer2.addTask(new ShareAdvertiseInitTask());
        appInitializer2.addTask(new CacheInitTask());
        appInitializer2.addTask(new LoggerInitTask());
    }
}
