package com.hs.kmp.bizsearch.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 搜索历史
 */
@Serializable
data class SearchHistoryBean(
    val items: List<String>? = null,
) : QuoteBean
