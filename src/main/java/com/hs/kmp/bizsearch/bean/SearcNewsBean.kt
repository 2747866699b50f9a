/*
 * Serializable QuoteBean that wraps news search items; because of its null default, input may omit
 * items entirely.
 */
package com.hs.kmp.bizsearch.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SearcNewsBean(
    val items: List<SearchNewsItemBean>? = null
) : QuoteBean
