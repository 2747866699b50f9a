/*
 * Holds position counts for five markets (HK, US, A-share, fund, bond) for display. It lets
 * callers read one market's count or label by either an ExchangeType or its string code. Both
 * overload pairs map the same five markets to the same fields, so adding a market means editing
 * all four lookups. Any other market gives a null count and empty text.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import bean.QuoteBean
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.common.presentation.uimodel.PositionCountUiModel
import com.hs.kmp.trade.account.common.presentation.uimodel.toTitleText

data class SecurityPositionCountsUiModel(
    val totalCount: Int = 0,
    val totalCountText: String = totalCount.toTitleText(),
    val hkCountUi: PositionCountUiModel = PositionCountUiModel(),
    val usCountUi: PositionCountUiModel = PositionCountUiModel(),
    val aShareCountUi: PositionCountUiModel = PositionCountUiModel(),
    val fundCountUi: PositionCountUiModel = PositionCountUiModel(),
    val bondCountUi: PositionCountUiModel = PositionCountUiModel(),
) : QuoteBean {
    /**
     * Returns null for any exchange type outside the five handled here.
     */
    fun getCount(exchangeType: ExchangeType): Int? = when (exchangeType) {
        ExchangeType.HK -> hkCountUi.countNum
        ExchangeType.US -> usCountUi.countNum
        ExchangeType.A -> aShareCountUi.countNum
        ExchangeType.FUND -> fundCountUi.countNum
        ExchangeType.BOND -> bondCountUi.countNum
        else -> null
    }

    fun getCountText(exchangeType: ExchangeType): String = when (exchangeType) {
        ExchangeType.HK -> hkCountUi.displayText
        ExchangeType.US -> usCountUi.displayText
        ExchangeType.A -> aShareCountUi.displayText
        ExchangeType.FUND -> fundCountUi.displayText
        ExchangeType.BOND -> bondCountUi.displayText
        else -> ""
    }

    /**
     * Matches the string by exact, case-sensitive equality with each ExchangeType code; an
     * unmatched code gives null.
     */
    fun getCount(exchangeType: String): Int? = when {
        exchangeType == ExchangeType.HK.code -> hkCountUi.countNum
        exchangeType == ExchangeType.US.code -> usCountUi.countNum
        exchangeType == ExchangeType.A.code -> aShareCountUi.countNum
        exchangeType == ExchangeType.FUND.code -> fundCountUi.countNum
        exchangeType == ExchangeType.BOND.code -> bondCountUi.countNum
        else -> null
    }

    /**
     * Returns an empty string, not null, for an unmatched code.
     */
    fun getCountText(exchangeType: String): String = when {
        exchangeType == ExchangeType.HK.code -> hkCountUi.displayText
        exchangeType == ExchangeType.US.code -> usCountUi.displayText
        exchangeType == ExchangeType.A.code -> aShareCountUi.displayText
        exchangeType == ExchangeType.FUND.code -> fundCountUi.displayText
        exchangeType == ExchangeType.BOND.code -> bondCountUi.displayText
        else -> ""
    }
}
