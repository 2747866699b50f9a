/*
 * Receives account, trade, order and cancel notify payloads, each possibly null, plus a
 * no-argument onError signal for failures.
 */
package app.callback3

import app.push.notify.OrderBookFullNotifyItem
import app.push.notify.OrderBookNotifyData
import app.push.notify.StatisticsNotifyAltData

interface ResultCallback {
    fun onAccountResult(wrapper: StatisticsNotifyAltData?)
    fun onTradeResult(wrapper: StatisticsNotifyAltData?)
    fun onOrderResult(wrapper: OrderBookFullNotifyItem?)
    fun onCancelResult(wrapper: OrderBookNotifyData?)
    fun onError()
}
