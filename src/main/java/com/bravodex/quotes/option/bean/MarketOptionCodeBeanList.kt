/*
 * Carries a nullable list of MarketOptionCodeBean entries, which is null by default.
 */
package com.bravodex.quotes.option.bean

data class MarketOptionCodeBeanList(
    val securityCodes: List<MarketOptionCodeBean>? = null
)
