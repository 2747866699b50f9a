/*
 * Serializable exchange rate holding the rate as a string and a calculate method encoded through
 * CalculateMethodAsStringSerializer.
 */
package com.hs.kmp.biz.trade.assets.domain.calculator

import kotlinx.serialization.Serializable

@Serializable
data class ExchangeRateBean(
    val rate:String,

    @Serializable(with = CalculateMethodAsStringSerializer::class)
    val calculateMethod: String,

)
