/*
 * Serializable pair of login flags, isTradeLogin and isKickOff, both defaulting to false.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class TradeLoginStatusBean(
    var isTradeLogin: Boolean = false,
    var isKickOff: Boolean = false,
) : QuoteBean
