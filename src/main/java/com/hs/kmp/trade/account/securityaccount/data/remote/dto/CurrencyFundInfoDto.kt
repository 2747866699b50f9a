/*
 * Holds one currency's fund figures as nullable strings decoded with kotlinx.serialization, and
 * checks whether the cash figure is negative.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import com.hs.kmp.baselib.utils.StringParsers
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the payload decode without error.
 */
@Serializable
data class CurrencyFundInfoDto(
    val cash: String? = null,
    val frozenBalance: String? = null,
    val frozenBalanceTrade: String? = null,
    val frozenBalanceNotTrade: String? = null,
    val ipoWayBalance: String? = null,
    val dayCustNetAsset: String? = null,
    val gfFetchBalanceT: String? = null,
    val fineIntegral: String? = null,
    val penalty: String? = null,
    val shortPenalty: String? = null,
) : QuoteBean {

    /** True when cash is present and parses to a negative amount. */
    fun isOweMoney(): Boolean {
        // The blank check short-circuits before parsing; "-12.5" gives true, "0" gives false.
        return !cash.isNullOrBlank() && StringParsers.toDouble(cash) < 0.0
    }

}
