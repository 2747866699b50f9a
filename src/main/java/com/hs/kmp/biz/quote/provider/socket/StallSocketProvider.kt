/*
 * Handles stall beans from the socket layer and passes each non-null one to dispatchData under its
 * securityCode. Subscription changes are reported as StallSocket events, where the flag is true on
 * subscribe and false on unsubscribe.
 */
package com.hs.kmp.biz.quote.provider.socket

import com.hs.kmp.biz.event.EventDispatcher
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.provider.socket.DcSocketProvider
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class StallSocketProvider : DcSocketProvider<StallBean>() {
    override fun onData(bean: StallBean?) {
        // Null input ends the call without dispatching.
        bean ?: return
        dispatchData(bean, bean.securityCode)
    }

    override fun onSubscribe(set: Set<StockParam>) {
        // The emit happens in a separately launched IO coroutine, so this returns at once, and its
        // event may be ordered either way against a following unsubscribe.
        getGlobalScope().launch(Dispatchers.IO) {
            EventDispatcher._eventFlow.emit(Events.StallSocket(true, set))
        }
    }

    override fun onUnSubscribe(set: Set<StockParam>) {
        getGlobalScope().launch(Dispatchers.IO) {
            EventDispatcher._eventFlow.emit(Events.StallSocket(false, set))
        }
    }
}
