/*
 * Serializable record of five optional values, usable wherever a QuoteBean is expected.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input missing any of these keys still decodes without
 * failing.
 */
@Serializable
data class UnitedBuyPowerDto(
    val buyPower: String? = null,
    val purchasePowerFlag: Int? = null,
    val buyPowerShortMarket: String? = null,
    val buyPowerMoney: String? = null,
    val gscAccount: Boolean? = null
) : QuoteBean
