/*
 * Describes one recommended feature entry as a serializable data class whose fields all default to
 * null.
 */
package com.hs.kmp.bizsearch.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class RecommendFeatureItem(
    val id: String? = null,
    val featureType: String? = null,
    val featureCode: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val tag: String? = null,
    val category: String? = null,
    val flagRed: String? = null,
    val sort: String? = null,
    val redirectType: String? = null,
    val redirectValue: String? = null,
) : QuoteBean {
    // Serialized, but not part of equals/hashCode/copy; defaults to id
    val adapteriosid: String? = id

    /**
     * True only for the exact string 1; null or values like 0 yield false.
     */
    val isRed: Boolean get() = flagRed == "1"
}
