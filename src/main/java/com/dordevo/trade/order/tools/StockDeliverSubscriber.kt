/*
 * Receives StockDeliverInfo events from EventBus on the main thread. It ignores nulls and passes
 * the rest to the optional listener.
 */
package com.dordevo.trade.order.tools

import app.bus.event.StockDeliverInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockDeliverSubscriber(
    private var listener: ((StockDeliverInfo) -> Unit)? = null
) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockDeliverNotify(bus: StockDeliverInfo?) {
        bus ?: return
        listener?.invoke(bus)
    }
}
