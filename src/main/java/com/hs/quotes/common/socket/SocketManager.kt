/*
 * Keeps per-stock push subscriptions in step with detail-socket events and forwards incoming
 * statistics pushes to the detail data center. start launches a collector that turns each
 * DetailSocket event into subscribe or unsubscribe calls. The two EventBus handlers convert each
 * received message with ConvertUtil and pass the bean to SocketDC.detail(). Subscriptions change
 * only after start has run, and each call to start adds another collector, so an event is applied
 * once per call.
 */
package com.hs.quotes.common.socket

import app.push.notify.StatisticsNotifyAltData
import app.push.notify.StatisticsNotifyData
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.event.EventDispatcher
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.quote.provider.socket.SocketDC
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.model.StockParam
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.draledor.stock.coroutine.ScopeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object SocketManager {

    /**
     * For each stock, topic type 11 is always used, and types 23 and 35 are added only when the
     * data type is a US market. A US stock therefore gets three topics and any other stock gets
     * one. Unsubscribe mirrors subscribe, so both touch the same topic set.
     */
    private fun applySubscriptions(subscribe: Boolean, set: Set<StockParam>) {
        set.forEach {
            // The data type is parsed to an int for the code bean but passed as text to the market
            // check.
            val codesBean = StockCodeBean(it.securityCode, StringParsers.toInt(it.dataType))
            val isUsMarket = MarketTypeChecker.isUsMarket(it.dataType)
            if (subscribe) {
                TopicSubscriber.ofCodesWithTypeQuote(11, codesBean).subscribe(this)
                if (isUsMarket) {
                    TopicSubscriber.ofCodesWithTypeQuote(23, codesBean).subscribe(this)
                    TopicSubscriber.ofCodesWithTypeQuote(35, codesBean).subscribe(this)
                }
            } else {
                TopicSubscriber.ofCodesWithTypeQuote(11, codesBean).unsubscribe(this)
                if (isUsMarket) {
                    TopicSubscriber.ofCodesWithTypeQuote(23, codesBean).unsubscribe(this)
                    TopicSubscriber.ofCodesWithTypeQuote(35, codesBean).unsubscribe(this)
                }
            }
        }
    }

    fun start() {
        // Collecting the event flow does not end on its own, so this coroutine lasts as long as
        // the global scope. Events other than DetailSocket are ignored.
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            EventDispatcher.eventFlow.collect { event ->
                if (event is Events.DetailSocket) {
                    applySubscriptions(event.subscribe, event.set)
                }
            }
        }
    }

    /**
     * EventBus calls this on a background thread, and the work is relaunched on the IO dispatcher.
     * A null message throws inside that coroutine.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveBeAfStatistics(wrapper: StatisticsNotifyData) {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val bean = ConvertUtil.convert(wrapper.message!!)
            SocketDC.detail().onData(bean)
        }
    }

    /**
     * Follows the same path as onReceiveBeAfStatistics for the alternate notify wrapper.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveStatistics(wrapper: StatisticsNotifyAltData) {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val bean = ConvertUtil.convert(wrapper.message!!)
            SocketDC.detail().onData(bean)
        }
    }
}
