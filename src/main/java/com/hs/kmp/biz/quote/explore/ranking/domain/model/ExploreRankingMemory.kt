/*
 * Pairs the market and ranking type currently selected.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

data class ExploreRankingMemory(
    val currentMarket: ExploreRankMarket,
    val currentType: ExploreRankType,
)
