/*
 * Serializable holder for a dividend's date and message; both default to null when absent.
 */
package com.hs.kmp.biz.quote.biz.kchart.additional.bean

import common.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class DividendDTO(
    val date: String? = null,
    val message: String? = null,
) : QuoteBean
