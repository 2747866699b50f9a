/*
 * Logs the arrival of pushed broker data, then emits the broker bean paired with true into
 * brokerState.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean

internal suspend fun TradeQuoteLogic.publishBrokerData(brokerBean: BrokerBean) {
    HSKLog.i("TradeQuoteLogic", "#TQ 收到推送买卖经济数据")
    this.brokerState.emit(brokerBean to true)
}
