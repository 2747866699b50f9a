/*
 * Handles order-book snapshot pushes by routing each non-null SnapShotBean through dispatchData,
 * keyed by its securityCode. Subscription changes are published on EventDispatcher's flow as
 * BasicSocket events, with true for subscribe and false for unsubscribe.
 */
package com.hs.kmp.biz.quote.provider.socket

import com.hs.kmp.biz.event.EventDispatcher
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.provider.socket.DcSocketProvider
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 盘口socket
 */
class BasicSocketProvider : DcSocketProvider<SnapShotBean>() {

    override fun onData(bean: SnapShotBean?) {
        bean ?: return
        dispatchData(bean, bean.securityCode)
    }

    override fun onSubscribe(set: Set<StockParam>) {
        // emit suspends, so it runs in a launched coroutine, and the order between quick
        // successive calls is not guaranteed.
        getGlobalScope().launch(Dispatchers.IO) {
            EventDispatcher._eventFlow.emit(Events.BasicSocket(true, set))
        }
    }

    override fun onUnSubscribe(set: Set<StockParam>) {
        getGlobalScope().launch(Dispatchers.IO) {
            EventDispatcher._eventFlow.emit(Events.BasicSocket(false, set))
        }
    }

}
