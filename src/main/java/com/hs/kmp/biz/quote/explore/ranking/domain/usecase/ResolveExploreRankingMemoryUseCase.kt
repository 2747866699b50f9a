/*
 * Rebuilds the remembered selection: it reads the current market from the store, defaulting to HK,
 * then keeps that market's remembered type if it is still available, otherwise it picks a default.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.usecase

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankingMemory
import com.hs.kmp.biz.quote.explore.ranking.domain.repository.ExploreRankingMemoryStore

class ResolveExploreRankingMemoryUseCase(
    private val store: ExploreRankingMemoryStore,
    private val resolveDefaultUseCase: ResolveExploreRankDefaultUseCase = ResolveExploreRankDefaultUseCase(),
) {
    operator fun invoke(availableTypes: List<ExploreRankType>): ExploreRankingMemory {
        // HK matches the default in SelectExploreRankingTypeUseCase, so a type saved before any
        // market is chosen is read back here under HK.
        val market = store.currentMarket ?: ExploreRankMarket.HK
        val type = resolveDefaultUseCase(
            availableTypes = availableTypes,
            preferredType = store.getType(market),
        )
        return ExploreRankingMemory(
            currentMarket = market,
            currentType = type,
        )
    }
}
