/*
 * Holds one option strategy entry; the text fields default to empty strings and the strategyData
 * list defaults to null.
 */
package com.bravodex.quotes.option.bean

import com.draledor.common.domain.IBean

data class MarketOptionChangeMainBean constructor(
    val tradeDate: String? = "",
    val tradetime: String? = "",
    val strategyType: String? = "",
    val strategyData: List<StrategyDatum>? = null,
    val marketAttitude: String? = ""
) : IBean
