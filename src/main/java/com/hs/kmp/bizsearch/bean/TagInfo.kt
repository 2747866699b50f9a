/*
 * Serializable QuoteBean holding a tag's name, content id and tag id, each defaulting to null.
 */
package com.hs.kmp.bizsearch.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class TagInfo(
    val tagName: String? = null,
    val contentId: String? = null,
    val tagId: String? = null,
) : QuoteBean
