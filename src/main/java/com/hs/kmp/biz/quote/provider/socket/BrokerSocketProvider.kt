/*
 * Handles broker-seat pushes by dispatching each non-null BrokerBean under its securityCode.
 * Subscribe and unsubscribe calls are published on EventDispatcher's flow as BrokerSocket events,
 * with true for subscribe and false for unsubscribe.
 */
package com.hs.kmp.biz.quote.provider.socket

import com.hs.kmp.biz.event.EventDispatcher
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.provider.socket.DcSocketProvider
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 经纪席socket
 */
class BrokerSocketProvider : DcSocketProvider<BrokerBean>() {

    override fun onData(bean: BrokerBean?) {
        // Null pushes are dropped before dispatch.
        bean ?: return
        dispatchData(bean, bean.securityCode)
    }

    override fun onSubscribe(set: Set<StockParam>) {
        // The emit is launched on the IO dispatcher, so this callback returns at once, before the
        // event is delivered.
        getGlobalScope().launch(Dispatchers.IO) {
            EventDispatcher._eventFlow.emit(Events.BrokerSocket(true, set))
        }
    }

    override fun onUnSubscribe(set: Set<StockParam>) {
        getGlobalScope().launch(Dispatchers.IO) {
            EventDispatcher._eventFlow.emit(Events.BrokerSocket(false, set))
        }
    }

}
