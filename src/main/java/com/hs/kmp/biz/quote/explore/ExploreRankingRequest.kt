package com.hs.kmp.biz.quote.explore

/**
 * 榜单行情源请求：滚动矩阵卡与列表分页分别构造。
 */
data class ExploreRankingRequest(
    val market: ExploreRankingMarket,
    val rankingType: ExploreRankingType,
    /** 分页起始下标；滚动卡恒为 0 */
    val offset: Int,
    val limit: Int,
    val sortField: ExploreRankingFieldKey,
    val sortOrder: ExploreRankingSortOrder,
) {
    /** 由 [market] 投影的 dataType。 */
    val dataType: String = market.dataType
}
