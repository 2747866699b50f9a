/*
 * Serializable day entry whose fields are all nullable and default to null when absent.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionCombFiveDayItem(
    val date: String? = null,
    val zsj: String? = null,
    val data: List<String?>? = null
) : QuoteBean
