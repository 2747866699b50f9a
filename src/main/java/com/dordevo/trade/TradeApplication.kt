/*
 * Sets up the trade module at app start; AutoService registers it as an application lifecycle
 * service. In onCreate it registers adapters, dependency injection, the /trade launcher, the skin
 * inflater, routing interceptors, dividend loading and event handling, and finally starts the
 * login auto-lock timer. Configuration changes go only to the float ball manager. An AppConfigBean
 * posted over EventBus triggers a ranges download. The memory and termination callbacks do
 * nothing.
 */
package com.dordevo.trade

import android.content.Context
import android.content.res.Configuration
import com.google.auto.service.AutoService
import com.hs.kmp.biz.trade.tradelogin.TradeLoginAutoLockTimer
import com.hs.kmp.trade.account.di.AccountKoinStarter
import com.dordevo.global.lifecycle.IApplicationLifecycleService
import com.dordevo.trade.account.assetchange.dividend.vm.DividendCacheHelper
import com.dordevo.trade.account.assetchange.dividend.vm.DividendVM
import com.dordevo.trade.common.TradeLauncher
import com.dordevo.trade.common.manager.TransGlobalManager
import com.dordevo.trade.common.router.LoginInterceptor2
import com.dordevo.trade.common.router.TransAccountInterceptor
import com.dordevo.trade.common.utils.TradeStatusUtil
import com.dordevo.trade.floatball.TransFloatBallManager
import com.dordevo.trade.net.EntrustOrderJsonAdapter
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.dordevo.trade.tradelogin.login.vm.UITransLogin
import com.draledor.common.context.AcpApplication
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.tool.DividendRecordManager
import app.log.Logger
import app.drametra.DrameTraRanges
import app.registry.ServiceRegistry
import skin.ThemeManager
import router.PageRouter
import events.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AutoService(IApplicationLifecycleService::class)
class TradeApplication : IApplicationLifecycleService {

    override fun getPriority(): Int {
        return 0
    }

    override fun onCreate(context: Context?) {
        Logger.debug("TradeApplication", "onCreate")
        EntrustOrderJsonAdapter.register()
        AccountKoinStarter.start()
        ServiceRegistry.getInstance().register("/trade", TradeLauncher())
        TransGlobalManager.register2()
        ThemeManager.getInstance().addInflater(TradeSkinLayoutInflater())
        TradeStatusUtil.refreshStatus()
        initDividendData() // 初始化股息数据
        // Assigning these fields replaces whatever interceptors were set in these two slots
        // before.
        PageRouter.Interceptors.fallbackInterceptor = LoginInterceptor2()
        PageRouter.Interceptors.customInterceptor = TransAccountInterceptor()
        // Registering this instance lets onAppConfigChange, which carries the Subscribe
        // annotation, receive posted AppConfigBean events.
        EventBusHelper.register(this)
        
        UITransLogin.registerLoginUiHandler()
        NetworkErrorMonitor.start()
        initTradeLoginAutoLockTimer()
    }

    override fun onLowMemory() {

    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onTerminate() {
    }

    /**
     * Of all the setup done in onCreate, only the float ball manager reacts to a configuration
     * change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        TransFloatBallManager.onConfigChange(newConfig)
    }

    /**
     * One DividendVM is built on the application context and captured by the callback. Every data
     * request from DividendRecordManager reuses that instance. needsRefresh is checked on each
     * call, not once at startup, so the flag passed to loadData reflects the cache state at
     * request time.
     */
    private fun initDividendData() {
        // 初始化股息ViewModel
        val dividendViewModel = DividendVM(AcpApplication.getInstance())
        // 设置股息记录管理器回调，监听数据刷新
        DividendRecordManager.setRequestDataCallback {
            dividendViewModel.loadData(
                DividendCacheHelper.needsRefresh()
            )
        }
    }

    /**
     * The callback is set before start, so the timer already has it when it begins running. When
     * the callback fires, it logs out through TransLoginManager with the arguments true and 2.
     */
    private fun initTradeLoginAutoLockTimer() {
        TradeLoginAutoLockTimer.setCallback {
            TransLoginManager.logout(true, 2)
        }
        TradeLoginAutoLockTimer.start()
    }

    /**
     * Runs on the main thread for each AppConfigBean posted on EventBus. The bean is never read,
     * so any config change, even a null bean, starts a range download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppConfigChange(bean: AppConfigBean?) {
        Logger.debug("TradeApplication", "onAppConfigChange")
        // app 配置更改了
        DrameTraRanges.requestDownload()
    }
}
