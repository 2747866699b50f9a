/*
 * Serializable payload of three recommendation lists and two string sequences, each of them
 * nullable.
 */
package com.hs.kmp.bizsearch.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Null defaults let absent fields deserialize without error.
 */
@Serializable
data class SearchDiscoverBean (

    /**推荐股票*/
    val recommendStockList: List<RecommendStockItem>? = null,
    val recommendFeatureList: List<RecommendFeatureItem>? = null,
    val newsRecommendList: List<NewsRecommendItem>? = null,

    val rankSequence: List<String>? = null,
    val tabSequence: List<String>? = null

): QuoteBean
