/*
 * Serializable holder for two buying-power values as nullable strings, each null when the decoded
 * input omits it.
 */
package com.hs.kmp.trade.account.accountoverview.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class BuyPowerInfoDTO(
    val buyPowerMoney: String? = null,
    val buyPowerShortMarket: String? = null
) : QuoteBean
