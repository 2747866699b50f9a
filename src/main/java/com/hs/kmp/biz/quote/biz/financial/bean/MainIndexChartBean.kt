/*
 * Holds chart data decoded by kotlinx.serialization, including string lists and a three-level
 * nested string list.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from input decode without error.
 */
@Serializable
data class MainIndexChartBean(
    val time: List<String>? = null,
    val xTime: List<String>? = null,
    val currency: String? = null,
    val type: String? = null,
    val detail: List<List<List<String>>>? = null
) : QuoteBean
