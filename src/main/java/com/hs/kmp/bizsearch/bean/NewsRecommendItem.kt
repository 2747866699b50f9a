/*
 * Holds one recommended news entry, serializable and usable wherever a QuoteBean is expected.
 */
package com.hs.kmp.bizsearch.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so missing keys still decode.
 */
@Serializable
data class NewsRecommendItem(
    val contentId: String = "",
    val contentTitle: String = "",
    val redirectType: String = "",
    val redirectValue: String = "",
) : QuoteBean
