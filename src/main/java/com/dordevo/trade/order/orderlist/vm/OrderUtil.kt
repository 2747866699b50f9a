/*
 * Turns order fields into display values: entrust type codes become badge drawables, and session
 * type codes become localized trading-period names.
 */
package com.dordevo.trade.order.orderlist.vm

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodLogic
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.two.toInt

object OrderUtil {

    fun getIconRes(
        entrustTypeNum: Int,
        exchangeType: String?
    ): Int {
        // The lookup uses both the type number and the exchange type. Any type without a listed
        // icon yields 0, so callers must read 0 as no icon.
        return when (val type = TradeOrderType.getEnumForTypeNum(entrustTypeNum,exchangeType)) {
            TradeOrderType.HK_AUCTION,TradeOrderType.FUTURES_TYPE_AUCTION -> R.drawable.ic_bid
            TradeOrderType.HK_AUCTION_LIMIT -> R.drawable.ic_competition_limit
            TradeOrderType.HK_LIMIT_PRE -> R.drawable.ic_dark_disk
            TradeOrderType.HK_TYPE_ODD_LOT -> R.drawable.ic_odd_lot
            else -> 0
        }
    }

    fun getIconResFromString(
        entrustType: String?,
        exchangeType: String?
    ): Int {
        val entrustTypeNum = entrustType.toInt()
        return getIconRes(entrustTypeNum,exchangeType)
    }

    fun getSessionTypeName(sessionType: String?,dataType: Int): String{
        // A null or blank session type shows "--" and is never parsed.
        if (sessionType.isNullOrBlank()){
            return "--"
        }else{
            // Integer.parseInt throws NumberFormatException on non-numeric text such as "A". Only
            // the first element of the returned pair is localized.
            return toLocal(TradePeriodLogic.getTradePeriodName(sessionType?.let { Integer.parseInt(it) }, dataType.toString()).first)
        }

    }

}
