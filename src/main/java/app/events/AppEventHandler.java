/*
 * Dispatches app-wide bus events from one shared instance, and nothing arrives until
 * registerEvents registers it with the default EventBus; all subscribers run on the main thread. A
 * login starts account-scoped work: a permission refresh, account topics, a preference listener,
 * the market monitor, and a chart source set to the member ID. A logout reverses it and also
 * removes the option-chain settings and the member's broker cache file. setOfflineUserInfo stands
 * apart: it restores the session user either from cache or from a given bean.
 */
package app.events;

import android.content.Context;
import android.text.TextUtils;

import com.hs.kmp.baselib.logger.EventTracker;
import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.hs.kmp.biz.login_vb.HSUserBean;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.hs.kmp.biz.quote.permisson.bean.NpuHqStm;
import com.hs.kmp.biz.quote.permisson.bean.Real;
import com.dordevo.push.TopicSubscriber;
import com.dordevo.quote.permission.QuotePermission;
import com.dordevo.quotes.bean.ChartInterfaceBean;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.db.search.FutureSearchUtil;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.IndicatorPrefMigrator;
import com.draledor.stock.tool.UserPrefStore;
import com.draledor.stock.ui.market.util.HiddenUtil;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.usercenter.adapter.UserBeanAdapter;

import app.bus.event.FlagCount;
import app.bus.event.IntBox;
import app.bus.event.StockDeliverInfo;
import app.chart5.ChartState;
import app.elroto.TrendColors;
import app.entrust.EntrustListManager;
import executor.BackgroundExecutor;
import app.keyvalue.KeyValuePair;
import events.EventBus2;
import event.QuoteStatusEvent;
import event.ChangeEvent;
import app.user.session.UserSession;
import user.settings.UserSettings;
import util.flag.PermissionRefreshEvent;
import router.ProviderHub;
import common.json.JsonParser;
import app.log.Logger;
import com.draledor.common.config.AppConfig;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.ui.detail.deep.DeepExchangeManager;
import com.dordevo.quotes.util.PrefQuerySaver;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AppEventHandler {
    /**
     * registerEvents always registers this object, whichever reference it is called on.
     */
    private static AppEventHandler INSTANCE = new AppEventHandler();

    private AppEventHandler() {
    }

    /**
     * 删除券商高亮列表缓存文件
     */
    private static void deleteBrokerCache() {
        // The name is the member ID plus a fixed suffix, so only the file for the member ID
        // reported at this moment is removed.
        String memberID = HSUserManager.instance.getMemberID();
        String fileName = memberID + "broker_high_light.json";
        Context appContext = AppGlobals.getContext();
        File file = new File(appContext.getFilesDir(), fileName);
        // A missing file makes delete return false, which is ignored, so an absent cache is not an
        // error.
        file.delete();
    }

    public static AppEventHandler getInstance() {
        return INSTANCE;
    }

    /**
     * A cached user wins while logged out: the memory cache is cleared, the cached user is
     * reinstalled and adapted for the session, and bean is ignored. Otherwise a non-null bean
     * becomes the old-user JSON and the session user. Quote status is saved in every case.
     */
    public static void setOfflineUserInfo(UserBean bean) {
        HSUserManager mgr = HSUserManager.instance;
        HSUserBean loginUser = mgr.loadCurrentUser();
        EventTracker.create("setOffLineUserInfo")
                .put("loginStatus", "" + HSLoginStatus.INSTANCE.isLoggedIn())
                .send();
        if (loginUser != null && !HSLoginStatus.INSTANCE.isLoggedIn()) {
            mgr.clearMemoryCache();
            mgr.setCurrentUser(loginUser);
            Logger.debug("==HSLOGIN==-------", "缓存  = " + mgr.getSid());
            UserSession.getInstance().setUserBean(UserBeanAdapter.INSTANCE.adapterHSUser(loginUser));
        } else if (bean != null) {
            mgr.setOldUserJson(JsonParser.toJsonString(bean));
            UserSession.getInstance().setUserBean(bean);
        }
        AppConfig.save(UserSettings.getInstance().getQuoteStatus());
    }

    /**
     * Call once: the default EventBus throws if the same subscriber registers twice, so a second
     * call stops there and adds no listener.
     */
    public void registerEvents() {
        ChartState.setChart(new ChartInterfaceBean());
        EventBus.getDefault().register(INSTANCE);
        EventBus2.getInstance().addListener(ChartColors::reloadColors);
    }

    /**
     * 应用进入前后台状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLifecycleChanged(IntBox bean) {
        bean.getValue();
    }

    /**
     * 皮肤主题改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalThemeChanged(ChangeEvent bean) {
        ChartColors.loadThemeColors();
        TrendColors.reloadColors();
    }

    /**
     * 登录状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(FlagCount bean) {
        // True takes the login path and false the logout path, which unsubscribes the account
        // topics and clears the chart source set here.
        if (bean.isFlag()) {
            QuotePermission.Companion.refreshPermission();
            TopicSubscriber.ofAccount()
                    .subscribe(this);
            UserPrefStore prefHelper = UserPrefStore.getInstance();
            // One more listener is added on each login; when it fires, indicator migration and
            // then query-pref saving run off the main thread on the background executor.
            prefHelper.addListener(pref -> BackgroundExecutor.getInstance().execute(() -> {
                IndicatorPrefMigrator.migrateIndicatorPrefs(pref);
                PrefQuerySaver.INSTANCE.saveQueryPrefs(pref);
            }));
            // Only a count of exactly 5 restarts the hidden refresh here.
            if (bean.getCount() == 5) {
                HiddenUtil.restart();
            }
            ProviderHub.getMarketMonitorProvider().start(AppGlobals.getCurrentActivity2());
            ChartState.setSource(HSUserManager.instance.getMemberID());
            NumberConfig.Companion.loadMode();
        } else {
            QuotePermission.Companion.logout();

            // Both option-chain settings are removed synchronously before logout goes on.
            PreferenceStore.getDefault().removeSync("key_option_chain_layout_setting", true);
            PreferenceStore.getDefault().removeSync("key_new_option_chain_setting", true);

            /* 退出登录账户主题事件*/
            TopicSubscriber.ofAccount()
                    .unsubscribe(this);
            deleteBrokerCache();
            ChartState.setSource("");
        }

    }

    /*
     * 查询行情权限后更新深度行情权限；所请求的美股权限未开通时发出刷新事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuotePermissionChanged(KeyValuePair bean) {
        // Deep-exchange permissions update whenever the result has a Real part; a refresh event
        // posts only when key is "1" and the requested permission is explicitly off. Example: key
        // "1", value "3" and allUS FALSE posts one event; allUS null or TRUE, or a value other
        // than "2" or "3", posts none.
        QuotePermission.queryQuotePermission(apiBean -> {
            if (apiBean != null) {
                Real real = apiBean.getReal();
                if (real != null) {
                    DeepExchangeManager.updatePermissions(real);
                    if (bean != null) {
                        String type = bean.getValue();
                        if (!TextUtils.isEmpty(type)) {
                            NpuHqStm hqStm = apiBean.getNpuHqStm();
                            if (hqStm != null) {
                                switch (type) {
                                    case "2": {
                                        if (TextUtils.equals(bean.getKey(), "1")) {
                                            // Boolean.FALSE.equals treats a null flag as not off,
                                            // so a null flag posts no event.
                                            if (Boolean.FALSE.equals(hqStm.getNasdaBasic())) {
                                                PermissionRefreshEvent event = new PermissionRefreshEvent();
                                                EventBus.getDefault().post(event);
                                            }
                                        }
                                        break;
                                    }
                                    case "3": {
                                        if (TextUtils.equals(bean.getKey(), "1")) {
                                            if (Boolean.FALSE.equals(hqStm.getAllUS())) {
                                                EventBus.getDefault().post(new PermissionRefreshEvent());
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 行情状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuoteStatusChanged(QuoteStatusEvent bean) {
        // Available: restart the hidden refresh and fetch future-search data. Unavailable: reset
        // the entrust list and stop the refresh.
        if (bean.isAvailable()) {
            HiddenUtil.restart();
            FutureSearchUtil.INSTANCE.getData();
        } else {
            EntrustListManager.getInstance().reset();
            HiddenUtil.stopRefresh();
        }
    }

    /**
     * 交收通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockDeliverNotify(StockDeliverInfo bean) {
        // The event's fields are not read; every delivery notice resets the entrust list.
        EntrustListManager.getInstance().reset();
    }
}
