/*
 * Records the chosen market in the shared store; later type saves and memory lookups read this
 * value to decide which market they apply to.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.usecase

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.repository.ExploreRankingMemoryStore

class SelectExploreRankingMarketUseCase(
    private val store: ExploreRankingMemoryStore,
) {
    operator fun invoke(market: ExploreRankMarket) {
        store.setCurrentMarket(market)
    }
}
