/*
 * Holds the stock, price, quantity and combo direction used to start a new order. Only stockType
 * has no default, and price, price type, quantity and the buy-button flag can change after
 * construction.
 */
package com.dordevo.trade.placeorder.main.vm

import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import quote.QuoteBean
import stock2.Market2

data class BringInNewOrderParams(
    val stockCode: String? = null,
    val stockName: String? = null,
    val dataType: String? = null,
    val stockType: Market2,
    var entrustPrice: String?=null,
    var entrustPriceType: Int? = null,
    var entrustQuantity: String? = null,
    var showBuyBtn: Boolean? = null,
    val comboDirection: ComboDirection? = null,
) : QuoteBean
