/*
 * Turns the related underlying stock's detail quote into one quote row shown under a US option.
 * The session comes from mktTmType and defaults to INNER when that is missing or non-numeric. Pre-
 * and after-hours sessions use the extended-hours data, and the night session uses the overnight
 * data, but only when that source has a non-blank price.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.utils.formatWithUnit
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.quote.util.QuoteRealtimePermissionUtil

/**
 * 美股期权：将关联正股详情转换为行情条
 */
fun StockDetailQuoteBean.toRelatedOptionStockQuoteLineItem(): QuoteLineItemBean {
    val session =
        TradeSessionType.from(mktTmType?.toIntOrNull() ?: TradeSessionType.INNER.type)
    val sessionData = when (session) {
        TradeSessionType.BEFORE, TradeSessionType.AFTER -> pHqdata
            ?.takeIf { !it.pLast.isNullOrBlank() }
            ?.let { Triple(it.pLast, it.pHighAndLow, it.pHighAndLowLimited) }
        TradeSessionType.NIGHT -> overnightData
            ?.takeIf { !it.lastPrice.isNullOrBlank() }
            ?.let { Triple(it.lastPrice, it.highAndLow, it.highAndLowLimited) }
        else -> null
    }
    // Each of the three values falls back on its own to the regular-hours field when the session
    // source lacks it, and then to "--".
    return QuoteLineItemBean(
        securityCode = securityCode ?: "",
        dataType = dataType ?: "",
        title = name.toString(),
        price = sessionData?.first ?: lastPrice ?: "--",
        highAndLow = (sessionData?.second ?: highAndLow).prefixPositiveSign()
        ?: "--",
        highAndLowLimited = (sessionData?.third ?: highAndLowLimited).formatWithUnit("%").prefixPositiveSign()
            ?: "--",
        session = session,
        delayTag = QuoteRealtimePermissionUtil.checkRealtimeFlag(dataType, securityCode)
    )
}
