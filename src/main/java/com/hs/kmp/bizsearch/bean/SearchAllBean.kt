/*
 * Serializable QuoteBean holding search tabs; tabList has no default, so its key is required,
 * though it may be null.
 */
package com.hs.kmp.bizsearch.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SearchAllBean(
    val tabList: List<TabItem>?
) : QuoteBean
