/*
 * Event types for the dispatcher. Each of the four socket events carries a subscribe flag and a
 * set of stock parameters, ReturnToMain is a singleton, and TradeLogout carries a code and a login
 * flag.
 */
package com.hs.kmp.biz.event

import com.hs.kmp.datacenter.model.StockParam

open class Events {
    data class BasicSocket(
        val subscribe: Boolean, val set: Set<StockParam>
    ) : Events()

    data class BrokerSocket(
        val subscribe: Boolean, val set: Set<StockParam>
    ) : Events()

    data class DetailSocket(
        val subscribe: Boolean, val set: Set<StockParam>
    ) : Events()

    data class StallSocket(
        val subscribe: Boolean, val set: Set<StockParam>
    ) : Events()

    data object ReturnToMain : Events()

    data class TradeLogout(val code: String, val isTradeLogin: Boolean) : Events()
}
