/*
 * Builds ExploreRankingRequest values for two uses. exploreCard fixes offset at 0 and limit at 5,
 * so a card always asks for the first five rows. listPage passes the caller's offset and limit
 * through unchanged for paging.
 */
package com.hs.kmp.biz.quote.explore

/**
 * Neither builder checks offset or limit, so negative or zero values reach the request exactly as
 * given.
 */
object ExploreRankingRequestFactory {
    /**
     * 创建探索页卡片化榜单的前 5 条请求。
     */
    fun exploreCard(
        market: ExploreRankingMarket,
        rankingType: ExploreRankingType,
        sortField: ExploreRankingFieldKey,
        sortOrder: ExploreRankingSortOrder,
    ): ExploreRankingRequest =
        ExploreRankingRequest(
            market = market,
            rankingType = rankingType,
            offset = 0,
            limit = 5,
            sortField = sortField,
            sortOrder = sortOrder,
        )

    /**
     * 创建单页完整榜单请求。
     */
    fun listPage(
        market: ExploreRankingMarket,
        rankingType: ExploreRankingType,
        offset: Int,
        limit: Int,
        sortField: ExploreRankingFieldKey,
        sortOrder: ExploreRankingSortOrder,
    ): ExploreRankingRequest =
        ExploreRankingRequest(
            market = market,
            rankingType = rankingType,
            offset = offset,
            limit = limit,
            sortField = sortField,
            sortOrder = sortOrder,
        )
}
