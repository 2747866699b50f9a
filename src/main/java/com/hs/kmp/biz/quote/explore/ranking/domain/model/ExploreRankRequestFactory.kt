/*
 * Builds ranking requests for the two uses. Both default to the type's own sort field and to
 * descending order.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

object ExploreRankRequestFactory {
    /**
     * Always asks for the first five rows, with offset 0 and limit 5.
     */
    fun exploreCard(
        market: ExploreRankMarket,
        type: ExploreRankType,
        sortField: ExploreRankFieldKey = type.defaultSortField,
        sortOrder: ExploreRankSortOrder = ExploreRankSortOrder.DESC,
    ): ExploreRankRequest = ExploreRankRequest(
        market = market,
        type = type,
        offset = 0,
        limit = 5,
        sortField = sortField,
        sortOrder = sortOrder,
    )

    /**
     * Defaults to the first page of 20 rows; the caller passes offset 20 to get the second such
     * page.
     */
    fun listPage(
        market: ExploreRankMarket,
        type: ExploreRankType,
        offset: Int = 0,
        limit: Int = 20,
        sortField: ExploreRankFieldKey = type.defaultSortField,
        sortOrder: ExploreRankSortOrder = ExploreRankSortOrder.DESC,
    ): ExploreRankRequest = ExploreRankRequest(
        market = market,
        type = type,
        offset = offset,
        limit = limit,
        sortField = sortField,
        sortOrder = sortOrder,
    )
}
