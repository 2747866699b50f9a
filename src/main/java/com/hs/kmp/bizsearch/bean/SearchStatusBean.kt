/*
 * Serializable result carrying an optional status flag, null when absent.
 */
package com.hs.kmp.bizsearch.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SearchStatusBean(
    val status: Boolean? = null
): QuoteBean
