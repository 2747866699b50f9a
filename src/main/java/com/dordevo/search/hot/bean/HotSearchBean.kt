/*
 * Holds one hot-search entry: its rank, stock identity, link and content fields, an optional quote
 * snapshot and recommended warrants. Every field is nullable and defaults to null.
 */
package com.dordevo.search.hot.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.bean.quotation.WarrantRecommendBean

/**
 * Only quotesSnapshot is declared var, so it can be assigned after construction. Rank and dataType
 * stay as strings.
 */
data class HotSearchBean(
    val rank: String? = null,
    val stockName: String? = null,
    val stockCode: String? = null,
    val dataType: String? = null,
    val redirectUrl: String? = null,
    val contentId: String? = null,
    val cmsTitle: String? = null,
    val text: String? = null,
    val labelName: String? = null,
    val rankTime: String? = null,
    var quotesSnapshot: QuotesBean? = null,
    val recommendWarrants: List<WarrantRecommendBean>? = null
):IBean
