/*
 * Describes one ranking query: the market, the type, the paging window and the sort.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

data class ExploreRankRequest(
    val market: ExploreRankMarket,
    val type: ExploreRankType,
    val offset: Int,
    val limit: Int,
    val sortField: ExploreRankFieldKey,
    val sortOrder: ExploreRankSortOrder,
) {
    /**
     * Taken from market at construction; because it is declared in the body, it is left out of
     * equals and hashCode.
     */
    val dataType: String = market.dataType
}
