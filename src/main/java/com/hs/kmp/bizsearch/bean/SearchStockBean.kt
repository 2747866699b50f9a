/*
 * Serializable stock search result; the item list defaults to null when absent.
 */
package com.hs.kmp.bizsearch.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SearchStockBean(
    /**
     * 列表数据
     */
    val items: List<SearchStockItemBean>? = null,
) : QuoteBean
