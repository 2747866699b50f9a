/*
 * Declares storage for the selected ranking market and a remembered rank type per market; both
 * reads may return null, which the use cases replace with defaults.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.repository

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType

interface ExploreRankingMemoryStore {
    val currentMarket: ExploreRankMarket?
    fun getType(market: ExploreRankMarket): ExploreRankType?
    fun setCurrentMarket(market: ExploreRankMarket)
    fun setType(market: ExploreRankMarket, type: ExploreRankType)
}
