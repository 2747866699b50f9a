package com.dordevo.trade.placeorder.main.vm

import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import quote.QuoteBean
import stock2.Market2

/**
 * stockType is the only required field; the var fields can be changed after the object is built.
 */
data class BringInNewOrderParams(
    override val stockCode: String? = null,
    override val stockName: String? = null,
    override val dataType: String? = null,
    override val stockType: Market2,
    var entrustPrice: String?=null,
    var entrustPriceType: Int? = null,
    var entrustQuantity: String? = null,
    var showBuyBtn: Boolean? = null,
    override val comboDirection: ComboDirection? = null,
) : QuoteBean
