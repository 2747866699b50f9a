/*
 * Mutable holder for an order's input values, with helpers that read the stock's data type as text
 * and check for a positive entrust amount.
 */
package com.dordevo.trade.placeorder.component.coupon

import com.hs.kmp.biz.common.constant.CurrencyType
import com.dordevo.trade.common.enums.TradeOrderType
import com.draledor.stock.db.StockBean

data class InputInfoBean(
    var exchangeType: String? = null,
    var stockBean: StockBean? = null,
    var entrustType: TradeOrderType? = null,
    var entrustBs: Int? = null,
    var entrustAmount: Double? = null,
    var relativeStockCode: String? = null,
    var stockCurrencyType: CurrencyType? = null,
) {


    fun getStockDataType() = stockBean?.dataType?.toString()

    /**
     * A null amount counts as 0.0, so only a value strictly above zero returns true.
     */
    fun hasEntrustAmount(): Boolean {
       return (entrustAmount ?: 0.0) > 0.0
    }

}
