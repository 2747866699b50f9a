/*
 * Recommended security entry that can be deserialized and used as a QuoteBean.
 */
package com.hs.kmp.bizsearch.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * None of the fields has a default, so every key must appear in the input, although null values
 * are accepted.
 */
@Serializable
data class RecommendStockItem(
    val securityCode: String?,
    val dataType: String?,
    val desc: String?,
    val name: String?
) : QuoteBean
