/*
 * Saves the chosen rank type under the store's current market, or under HK when no market is set.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.usecase

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType
import com.hs.kmp.biz.quote.explore.ranking.domain.repository.ExploreRankingMemoryStore

class SelectExploreRankingTypeUseCase(
    private val store: ExploreRankingMemoryStore,
) {
    operator fun invoke(type: ExploreRankType) {
        // If no market has been selected yet, the type is stored under HK.
        val market = store.currentMarket ?: ExploreRankMarket.HK
        store.setType(market, type)
    }
}
