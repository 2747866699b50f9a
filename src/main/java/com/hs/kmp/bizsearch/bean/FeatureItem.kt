/*
 * Holds one feature entry that kotlinx.serialization can encode and decode, and that can be passed
 * wherever a QuoteBean is expected.
 */
package com.hs.kmp.bizsearch.bean

import kotlinx.serialization.Serializable
import quote.QuoteBean

/**
 * Every field defaults to null, so any key may be missing from the input; adapteriosid is
 * serialized too, and takes the id value when its own key is absent.
 */
@Serializable
data class FeatureItem(
    val id: String? = null,
    val featureType: String? = null,
    val featureCode: String? = null,//业务Code
    val icon: String? = null,
    val name: String? = null,
    val tag: String? = null,
    val tagName: String? = null,
    val category: String? = null,
    val sort: String? = null,
    val redirectType: String? = null,
    val redirectValue: String? = null
): QuoteBean {
    // Defaults to id; kept out of copy/equals/hashCode/toString
    val adapteriosid: String? = id
}
