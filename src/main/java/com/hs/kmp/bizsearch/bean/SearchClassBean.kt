/*
 * Serializable search item list; items is null when the field is absent.
 */
package com.hs.kmp.bizsearch.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SearchClassBean (
    val items: List<SearchItemBean>? = null
): QuoteBean
