/*
 * Turns pushed statistics events into snapshot updates for one security code and passes them to
 * the registered callback.
 */
package com.dordevo.quotes.basic

import com.dordevo.quote.model.SimpleSnapshotResp
import app.push.notify.StatisticsNotifyAltData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SnapshotSubscriberImpl(private val basicDataFun: () -> SimpleSnapshotResp): SnapshotSubscriber {

    /**
     * Runs on an EventBus background thread; events for other codes are dropped, and a matching
     * event copies only lastPrice onto the snapshot.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveStatistics(wrapper: StatisticsNotifyAltData) {
        if (wrapper.isError()) {
            callback.onError()
            return
        }

        val bean = wrapper.getStatisticsNotify()
        val originData = basicDataFun()
        if (bean.getStockCode() != originData.securityCode) {
            return
        }

        originData.lastPrice = bean.getLastPrice()

        callback.onReceive(originData)
    }

    /**
     * Must be set through setDataCallback before any event arrives, or the first access throws.
     */
    private lateinit var callback: SnapshotSubscriber.Callback

    override fun setDataCallback(callback: SnapshotSubscriber.Callback) {
        this.callback = callback
    }
}
