/*
 * Subscribes one shared instance to the event bus and reacts to app-wide events for the quotes
 * module. register must run before any handler fires, and QuotesCommonApplication.onCreate calls
 * it. Every handler runs on the main thread, and the slower refreshes move to the global coroutine
 * scope on Dispatchers.IO. Quote status changes start or stop session and warrant refreshes,
 * config events reload chart settings, and login changes refresh or clear oversea data.
 */
package com.hs.quotes.common.global

import app.bus.event.FlagCount
import app.error.ErrorMessage
import com.hs.kmp.baselib.logger.EventTracker
import com.hs.kmp.biz.quote.biz.kchart.set.USChartSessionManager
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.quote.warrant.WarrantPublisherManager
import com.hs.quotes.common.exchange.OverseaRepo
import com.dordevo.quotes.bus.StatementSignClose
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.getCommonConfig
import com.draledor.stock.coroutine.ScopeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import events.EventBusHelper
import event.QuoteStatusEvent

class QuotesCommonManager {

    fun register() {
        // Registers the companion's instance rather than this, so register called on any object
        // subscribes the shared singleton.
        EventBusHelper.register(instance)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppLifeCycleChange(change: QuoteStatusEvent) {
        if (change.isAvailable) {
            ScopeConfig.globalScope.launch(context = Dispatchers.IO) {
                WarrantPublisherManager.updateResource()
                NightSessionUtil.getNightList() // 在这里先刷新夜盘列表
                TradeSessionUtil.refreshUSTradeSession()
            }
            // Runs on the main thread at once and does not wait for the IO refreshes launched
            // above.
            OptionTradeSessionUtil.triggerAppDidBecomeActive()
        } else {
            ScopeConfig.globalScope.launch(context = Dispatchers.IO) {
                NightSessionUtil.stopPolling()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfig(config: AppConfigBean?) {
        // The event payload is not read; each config event rereads the common config under
        // "ChartSettings".
        val res = getCommonConfig("ChartSettings")
        USChartSessionManager.loadGeneralConfig(res)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(info: FlagCount?) {
        // A null event and an isFlag of false both clear the data.
        if (info != null && info.isFlag) {
            OverseaRepo.refresh()
        } else {
            OverseaRepo.clear()
        }
    }

    // 主链接错误数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketError(bus: ErrorMessage?) {
        val helper = EventTracker.create("SocketError")
        // A null event or message still sends a tracking event, with an empty error text.
        val message = bus?.message ?: ""
        helper.put("error", message).send()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatementSignClose(close: StatementSignClose?) {
        // Passes the event on unchanged, even when it is null.
        ProviderHub.getQuotesProvider().onStatementSigned(close)
    }

    companion object {
        /**
         * Created eagerly with the class; register subscribes only this instance.
         */
        private val instance = QuotesCommonManager()

        fun get(): QuotesCommonManager = instance
    }
}
