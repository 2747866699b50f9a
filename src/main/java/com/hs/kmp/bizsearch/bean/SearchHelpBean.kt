/*
 * Serializable holder for an optional SearchHelpItemBean list; absent items also decode to null.
 */
package com.hs.kmp.bizsearch.bean

import common.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SearchHelpBean(
	val items: List<SearchHelpItemBean>? = null
) : QuoteBean
