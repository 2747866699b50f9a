package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * 热门搜索 list
 */
data class HotSearchBean(
    val rank: String?,
    val stockName: String?,
    val stockCode: String?,
    val dataType: String?,
    val redirectUrl: String?,
    val contentId: String?,
    val cmsTitle: String?,
    val text: String?,
    val labelName: String?,
    val rankTime: String?,
    var quotesSnapshot: QuotesBean?

) : IBean
