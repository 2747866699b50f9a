/*
 * Passes StockDeliverInfo events from EventBus to onDelivered on the main thread; it receives only
 * after being registered with an EventBus instance.
 */
package app.bus

import app.bus.event.StockDeliverInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockDeliverReceiver(private var onDelivered: ((StockDeliverInfo) -> Unit)?) {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockDeliverNotify(bus: StockDeliverInfo?) {
        bus?.let { onDelivered?.invoke(it) }
    }
}
