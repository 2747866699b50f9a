/*
 * Serializable type/value pair; value stays mutable after decoding, type does not.
 */
package com.hs.kmp.biz.pref

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class DataBean(
    val type: String?,
    var `value`: String?,
) : QuoteBean
