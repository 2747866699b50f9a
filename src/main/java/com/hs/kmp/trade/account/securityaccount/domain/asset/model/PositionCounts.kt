/*
 * Holds position counts per market and looks one up by exchange type.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import com.hs.kmp.biz.constant.ExchangeType

import quote.QuoteBean

/**
 * 持仓数量统计。
 */
data class PositionCounts(
    val hkCount: Int = 0,
    val usCount: Int = 0,
    val aShareCount: Int = 0,
    val fundCount: Int = 0,
    val bondCount: Int = 0,
) : QuoteBean {

    /** 获取指定市场类型的持仓数量 */
    fun getCount(exchangeType: ExchangeType): Int = when (exchangeType) {
        // Only HK, US, A, FUND and BOND map to a stored count; any other ExchangeType value
        // reaches the else branch and reads as 0.
        ExchangeType.HK -> hkCount
        ExchangeType.US -> usCount
        ExchangeType.A -> aShareCount
        ExchangeType.FUND -> fundCount
        ExchangeType.BOND -> bondCount
        else -> 0
    }
}
