/*
 * Holds one ranking row's raw quote values as strings and turns any of them into display text by
 * field key. Every Show method calls displayValue with a fixed key. displayValue gets the raw
 * string through rawValueFor, picks a formatter from the key's meta.formatRule, and passes the
 * result through toDisplayText. dataType is read only by the RULE_0 formatter.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

import com.hs.kmp.baselib.utils.appendUnit
import com.hs.kmp.baselib.utils.formatCompactRounded
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.formatRule_0
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.toDisplayText
import quote.QuoteBean

/**
 * All quote values arrive as nullable strings; only name, securityCode and dataType are required.
 */
data class ExploreRankItem(
    val name: String,
    val securityCode: String,
    val dataType: String,
    val latestPrice: String? = null,
    val changePercent: String? = null,
    val volume: String? = null,//（总）成交量,
    val turnoverAmount: String? = null,
    val turnoverRate: String? = null,
    val marketCap: String? = null,
    val netInAmount: String? = null,
    val buyDays: String? = null,//连买天数
    val day5NetInAmount: String? = null,
    val day20NetInAmount: String? = null,
    val day60NetInAmount: String? = null,
    val preLatestPrice: String? = null,
    val preChangePercent: String? = null,
    val afterLatestPrice: String? = null,
    val afterChangePercent: String? = null,
    val overnightLatestPrice: String? = null,
    val overnightChangePercent: String? = null,
    val isRealTime: Boolean? = null,
) : QuoteBean {

    /**
     * To expose a new field, add its key, map it in rawValueFor, and add a Show method here.
     */
    fun latestPriceShow(): String = displayValue(ExploreRankFieldKey.LAST_PRICE)
    fun changePercentShow(): String = displayValue(ExploreRankFieldKey.CHANGE_RATE)
    fun volumeShow(): String = displayValue(ExploreRankFieldKey.VOLUME)
    fun turnoverAmountShow(): String = displayValue(ExploreRankFieldKey.TURNOVER)
    fun turnoverRateShow(): String = displayValue(ExploreRankFieldKey.TURNOVER_RATE)
    fun marketCapShow(): String = displayValue(ExploreRankFieldKey.MARKET_CAP)
    fun netInAmountShow(): String = displayValue(ExploreRankFieldKey.FUND_NET_INFLOW)
    fun buyDaysShow(): String = displayValue(ExploreRankFieldKey.BUY_DAYS)
    fun day5NetInAmountShow(): String = displayValue(ExploreRankFieldKey.FIVE_DAY_FUND_NET_INFLOW)
    fun day20NetInAmountShow(): String = displayValue(ExploreRankFieldKey.TWENTY_DAY_FUND_NET_INFLOW)
    fun day60NetInAmountShow(): String = displayValue(ExploreRankFieldKey.SIXTY_DAY_FUND_NET_INFLOW)
    fun preLatestPriceShow(): String = displayValue(ExploreRankFieldKey.PRE_MARKET_LAST_PRICE)
    fun preChangePercentShow(): String = displayValue(ExploreRankFieldKey.PRE_MARKET_CHANGE_RATE)
    fun afterLatestPriceShow(): String = displayValue(ExploreRankFieldKey.AFTER_HOURS_LAST_PRICE)
    fun afterChangePercentShow(): String = displayValue(ExploreRankFieldKey.AFTER_HOURS_CHANGE_RATE)
    fun overnightLatestPriceShow(): String = displayValue(ExploreRankFieldKey.OVERNIGHT_LAST_PRICE)
    fun overnightChangePercentShow(): String = displayValue(ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE)

    /**
     * This when has no else branch, so it must cover every key, and a new key won't compile until
     * it is mapped here. NAME_CODE maps to null, so displayValue gives it the same output as a
     * blank value.
     */
    private fun rawValueFor(fieldKey: ExploreRankFieldKey): String? = when (fieldKey) {
        ExploreRankFieldKey.NAME_CODE -> null
        ExploreRankFieldKey.LAST_PRICE -> latestPrice
        ExploreRankFieldKey.CHANGE_RATE -> changePercent
        ExploreRankFieldKey.VOLUME -> volume
        ExploreRankFieldKey.TURNOVER -> turnoverAmount
        ExploreRankFieldKey.TURNOVER_RATE -> turnoverRate
        ExploreRankFieldKey.MARKET_CAP -> marketCap
        ExploreRankFieldKey.FUND_NET_INFLOW -> netInAmount
        ExploreRankFieldKey.BUY_DAYS -> buyDays
        ExploreRankFieldKey.FIVE_DAY_FUND_NET_INFLOW -> day5NetInAmount
        ExploreRankFieldKey.TWENTY_DAY_FUND_NET_INFLOW -> day20NetInAmount
        ExploreRankFieldKey.SIXTY_DAY_FUND_NET_INFLOW -> day60NetInAmount
        ExploreRankFieldKey.PRE_MARKET_LAST_PRICE -> preLatestPrice
        ExploreRankFieldKey.PRE_MARKET_CHANGE_RATE -> preChangePercent
        ExploreRankFieldKey.AFTER_HOURS_LAST_PRICE -> afterLatestPrice
        ExploreRankFieldKey.AFTER_HOURS_CHANGE_RATE -> afterChangePercent
        ExploreRankFieldKey.OVERNIGHT_LAST_PRICE -> overnightLatestPrice
        ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE -> overnightChangePercent
    }

    /**
     * Trims the text, drops one trailing "%", trims again and rounds. For example, " 3.456 % "
     * reaches roundToTwoDecimals as "3.456". The sign is added only after "%" is appended, so it
     * applies to the finished text.
     */
    private fun String.percentPointShow(shouldAddPlusSign: Boolean): String {
        // Strip any trailing "%" before rounding, then append it again
        val text = roundToTwoDecimals(
            trim()
                .removeSuffix("%")
                .trim()
        )

        val result = text.appendUnit(unit = "%", separator = "")
        // orEmpty turns a null result from the helpers into an empty string, so the method always
        // returns a String.
        return (if (shouldAddPlusSign) result.prefixPositiveSign() else result).orEmpty()
    }

    /**
     * Only the four change-rate keys get a plus sign. Any other key formatted by RULE_1 is shown
     * without one.
     */
    private fun shouldAddPlusSign(fieldKey: ExploreRankFieldKey): Boolean = when (fieldKey) {
        ExploreRankFieldKey.CHANGE_RATE,
        ExploreRankFieldKey.PRE_MARKET_CHANGE_RATE,
        ExploreRankFieldKey.AFTER_HOURS_CHANGE_RATE,
        ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE -> true
        else -> false
    }

    /**
     * Formats a single field for display. The formatter is chosen by the key's format rule, not by
     * which property holds the value.
     */
    fun displayValue(fieldKey: ExploreRankFieldKey): String {
        val raw = rawValueFor(fieldKey).orEmpty()
        // A null, empty or whitespace-only value returns here, so the formatters below never
        // receive blank input.
        if (raw.isBlank()) return "".toDisplayText()

        // This when has no else branch, so each new ExploreRankFormatRule needs a branch here.
        // RULE_0 is the only branch that also uses the row's dataType.
        val formatted = when (fieldKey.meta.formatRule) {
            ExploreRankFormatRule.NONE -> raw
            ExploreRankFormatRule.RULE_0 -> raw.formatRule_0(dataType)
            ExploreRankFormatRule.RULE_1 -> raw.percentPointShow(shouldAddPlusSign(fieldKey))
            ExploreRankFormatRule.RULE_4 -> raw.formatCompactRounded()
            ExploreRankFormatRule.RULE_5 -> raw.formatCompactSigned()
        }

        // Formatted values go through the same toDisplayText call as the blank case above.
        return formatted.toDisplayText()
    }
}
