/*
 * Top-level helpers for futures order screens. They detect futures stocks, recognise main
 * contracts by code suffix, and turn MaxBuySellAmount into display values keyed by tag. getTagPair
 * chooses which two keys of the map built by parsingToMap to show, based on position status.
 */
@file:JvmName("FuturesTradeVMKt")

package com.dordevo.trade.placeorder.component.futurevaliddate

import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.FutureDataTypeUtil
import java.util.HashMap

fun StockBean?.isFuturesStock(): Boolean {
    if (this == null) {
        return false
    }
    return FutureDataTypeUtil.isFutureDataType(dataType)
}

fun StockBean.isMainFutures(): Boolean{
    // Both suffixes are checked because "main.HK" does not end with "main"; a null windCode gives
    // false.
    return windCode?.endsWith("main") == true || windCode?.endsWith("main.HK") == true
}


/**
 * Applies the same suffix rule, but only when the data type is a futures type; a null code gives
 * false.
 */
fun isMainFuturesCode(dataType: Int?, stockCode: String?): Boolean{
    if (stockCode == null) return false
    return if (FutureDataTypeUtil.isFutureDataType(dataType)) {
        stockCode.endsWith("main") || stockCode.endsWith("main.HK")
    }else{
        false
    }
}


/**
 * Status 1 gives buy max and sell max, and 2 gives short position and short sale. A null receiver
 * or any other status gives buy max with short sale.
 */
fun MaxBuySellAmount?.getTagPair() = when (this?.positionsStatus) {
    1 -> "enable_buy_max" to "enable_sell_max"//最大可买  ；最大可卖
    2 -> "short_position" to "short_sale"
    else -> "enable_buy_max" to "short_sale" //最大可买 ；沽空
}


/**
 * Every key is always present; a null receiver or a null or empty amount falls back to the
 * default_value resource string.
 */
fun MaxBuySellAmount?.parsingToMap() : HashMap<String, String> {
    return hashMapOf(
            "enable_buy_max" to (this?.maxBuyAmount?.takeIf { it.isNotEmpty() } ?: R.string.default_value.toResStr()),
            "enable_sell_max" to (this?.maxSellAmount?.takeIf { it.isNotEmpty() } ?: R.string.default_value.toResStr()),
            "short_position" to (this?.maxShortBuyAmount?.takeIf { it.isNotEmpty() } ?: R.string.default_value.toResStr()),
            "short_sale" to (this?.maxShortSellAmount?.takeIf { it.isNotEmpty() } ?: R.string.default_value.toResStr())
    )
}
