/*
 * Stores and reads the chosen trade broker in UserCache under one key, returning "5" when nothing
 * is stored.
 */
package com.hs.kmp.biz.quote.biz.broker

import com.hs.kmp.biz.login_vb.cache.UserCache

object BrokerUtil {

    fun saveTradeBroker(broker: String?) {
        // Null or blank input is ignored, so any previously saved broker stays.
        if (broker.isNullOrBlank()) return
        UserCache.putString("qt_trade_broker_key", broker)
    }

    fun getTradeBroker(): String {
        return UserCache.getString("qt_trade_broker_key", "5")
    }
}
