/*
 * Holds one mutable quote row with required display strings and highlighting on by default;
 * session may stay null, and only the leg list is fixed after construction.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.biz.quote.util.TradeSessionType

class QuoteLineItemBean(
    var securityCode: String,
    var dataType: String,
    var title: String,
    var price: String,
    var highAndLow: String,
    var highAndLowLimited: String,
    var highLight: Boolean = true,
    var arrow: Boolean = false,
    var delayTag: Boolean = false,
    var session: TradeSessionType? = null,
    val legUiList: List<ComboLegQuoteUiModel> = emptyList()
)
