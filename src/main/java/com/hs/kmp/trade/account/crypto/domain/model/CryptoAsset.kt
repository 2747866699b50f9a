/*
 * Holds one crypto account's asset summary, with amounts kept as nullable strings and a further
 * breakdown in detailMap.
 */
package com.hs.kmp.trade.account.crypto.domain.model

import bean.QuoteBean
import com.hs.kmp.biz.common.constant.CurrencyType

/**
 * Every field has a default, so an instance can be built without arguments: accountId starts empty
 * and the rest start null.
 */
data class CryptoAsset(
    val accountId: String = "",
    val currencyType: CurrencyType? = null,
    val netAsset: String? = null,
    val totalMV: String? = null,
    val cash: String? = null,
    val enableBalance: String? = null,
    val positionProfitLoss: String? = null,
    val todayProfitLoss: String? = null,
    val todayProfitLossRatio: String? = null,
    val totalFreezeAmount: String? = null,
    val cashCanWithDraw: String? = null,
    val detailMap: CryptoCurrencyAsset? = null
) : QuoteBean
