/*
 * Remembers the selected ranking market and, per market, the selected type, then resolves which
 * type to show from that memory. A missing stored market defaults to HK in both resolve and
 * selectRankingType, so the two read and write the same slot.
 */
package com.hs.kmp.biz.quote.explore

class ResolveRankingMemoryUseCase(
    private val store: ExploreRankingMemoryStore = ExploreRankingMemoryLocalDataSource()
) {
    fun resolve(
        availableTypes: List<ExploreRankingType>,
        fallbackType: ExploreRankingType
    ): ExploreRankingMemory {
        val market = store.getCurrentMarket() ?: ExploreRankingMarket.HK
        val rememberedType = store.getType(market)
        // For example, if the remembered type is not in availableTypes but the fallback is, the
        // fallback is used. If availableTypes is empty, the fallback is still returned.
        val resolvedType = when {
            rememberedType != null && rememberedType in availableTypes -> rememberedType
            fallbackType in availableTypes -> fallbackType
            else -> availableTypes.firstOrNull() ?: fallbackType
        }
        return ExploreRankingMemory(currentMarket = market, currentType = resolvedType)
    }

    fun selectMarket(market: ExploreRankingMarket) {
        store.setCurrentMarket(market)
    }

    fun selectRankingType(type: ExploreRankingType) {
        val market = store.getCurrentMarket() ?: ExploreRankingMarket.HK
        store.setType(market, type)
    }
}
