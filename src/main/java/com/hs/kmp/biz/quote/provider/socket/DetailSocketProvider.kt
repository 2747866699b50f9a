/*
 * Forwards each non-null snapshot bean to dispatchData, keyed by its securityCode. It also turns
 * subscribe and unsubscribe calls into DetailSocket events, with true for a subscribe and false
 * for an unsubscribe.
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

internal class DetailSocketProvider : DcSocketProvider<SnapShotBean>() {
    override fun onData(bean: SnapShotBean?) {
        // A null bean is dropped and nothing is dispatched.
        bean ?: return
        dispatchData(bean, bean.securityCode)
    }

    override fun onSubscribe(set: Set<StockParam>) {
        // Each call launches its own coroutine, so the caller does not wait for the emit, and two
        // quick calls may reach the flow in either order.
        getGlobalScope().launch(Dispatchers.IO) {
            EventDispatcher._eventFlow.emit(Events.DetailSocket(true, set))
        }
    }

    override fun onUnSubscribe(set: Set<StockParam>) {
        getGlobalScope().launch(Dispatchers.IO) {
            EventDispatcher._eventFlow.emit(Events.DetailSocket(false, set))
        }
    }
}
