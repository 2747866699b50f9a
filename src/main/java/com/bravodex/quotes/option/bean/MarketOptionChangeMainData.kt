/*
 * Pairs an update time with a nullable list of MarketOptionChangeMainBean entries, which is null
 * by default.
 */
package com.bravodex.quotes.option.bean

import com.draledor.common.domain.IBean

data class MarketOptionChangeMainData constructor(
    val updateTime: String? = "",
    val optionStrategyVoResList: List<MarketOptionChangeMainBean>? = null
) : IBean
