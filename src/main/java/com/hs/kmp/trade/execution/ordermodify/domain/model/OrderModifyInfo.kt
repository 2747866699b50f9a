/*
 * Holds one security's order-modify quote fields, all prices as nullable strings, and picks one
 * price by side and session.
 */
package com.hs.kmp.trade.execution.ordermodify.domain.model

import bean.QuoteBean

data class OrderModifyInfo(
    val securityCode: String,
    val spreadTableCode: String? = null,
    val bidPrice: String? = null,
    val askPrice: String? = null,
    val multiplier: String? = null,
    val tickSize: String? = null,
    val overnightBidPrice: String? = null,
    val overnightAskPrice: String? = null
) : QuoteBean {
    fun getPrice(isAsk: Boolean, isNight: Boolean): String? {
        // Ask at night gives overnightAskPrice, ask alone askPrice, night alone overnightBidPrice,
        // otherwise bidPrice; any may be null.
        return if (isAsk && isNight) {
            overnightAskPrice
        } else if (isAsk) {
            askPrice
        } else if (isNight) {
            overnightBidPrice
        } else {
            bidPrice
        }
    }
}
