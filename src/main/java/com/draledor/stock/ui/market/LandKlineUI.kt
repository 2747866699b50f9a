package com.draledor.stock.ui.market

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.event.EventDispatcher
import com.hs.kmp.biz.event.EventUtils
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LandKlineUI : FullScreenKlineUI() {

    /**
     * Lifecycle callback that drops the given event subscription.
     */
    private fun subscriptionRemover(subscription: Any): (Lifecycle) -> Unit = {
        EventUtils.removeSubscription(subscription)
    }

    /**
     * Suspends the caller until eventFlow completes, so run it in its own coroutine.
     */
    private suspend fun collectBasicSocketEvents(success: (Events.BasicSocket) -> Unit) {
        EventDispatcher.eventFlow.collect(BasicSocketCollector(success))
    }

    private class BasicSocketCollector(
        private val success: (Events.BasicSocket) -> Unit
    ) : FlowCollector<Events> {
        override suspend fun emit(value: Events) {
            // Exact class match, not an `is` check, so subclasses of Events.BasicSocket are never
            // passed to success.
            if (value.javaClass == Events.BasicSocket::class.java) {
                success(value as Events.BasicSocket)
            }
        }
    }

    private suspend fun forwardEvents(flow: MutableSharedFlow<Events>, success: (Events) -> Unit) {
        flow.collect(EventForwarder(success))
    }

    /**
     * Passes every event on unfiltered, unlike BasicSocketCollector.
     */
    private class EventForwarder(private val forward: (Events) -> Unit) : FlowCollector<Events> {
        override suspend fun emit(value: Events) {
            forward(value)
        }
    }

    fun initVM() {
        //监听数据
        quoteLiveEvent.start()
        // Each flow gets its own launch because collect suspends until its flow ends, so a second
        // collect in the same coroutine would wait. lifecycleScope cancels all three collectors
        // when the lifecycle is destroyed.
        lifecycleScope.launch {
            quoteLiveEvent.quoteEvent.collect(QuoteCollector(this@LandKlineUI))
        }
        lifecycleScope.launch {
            quoteLiveEvent.updateQuoteEvent.collect(QuoteUpdateCollector(this@LandKlineUI))
        }

        lifecycleScope.launch {
            quoteLiveEvent.errorEvent.collect(ErrorCollector(this@LandKlineUI))
        }
    }

    private class QuoteCollector(private val ui: LandKlineUI) : FlowCollector<StockBasicQuoteBean> {
        override suspend fun emit(value: StockBasicQuoteBean) {
            // When dataType is 20005, quotes, updates and errors are all dropped.
            if (ui.dataType != 20005) {
                ui.onBasicQuote(value)
            }
        }
    }

    private class QuoteUpdateCollector(private val ui: LandKlineUI) : FlowCollector<StockBasicQuoteBean> {
        override suspend fun emit(value: StockBasicQuoteBean) {
            if (ui.dataType != 20005) {
                ui.updateQuoteViews(value)
            }
        }
    }

    private class ErrorCollector(private val ui: LandKlineUI) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            if (ui.dataType != 20005) {
                ui.failed()
            }
        }
    }

}
