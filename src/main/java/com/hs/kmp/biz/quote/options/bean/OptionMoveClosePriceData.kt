/*
 * Serializable quote bean of three optional close prices kept as strings; any price missing from
 * input decodes as null.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionMoveClosePriceData(
    val oneDayClosePrice: String? = null,
    val threeDayClosePrice: String? = null,
    val toDateClosePrice: String? = null
) : QuoteBean
