/*
 * Picks the rank type to select: the preferred type if it is available, else the fallback if it is
 * available, else the first available type.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.usecase

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType

class ResolveExploreRankDefaultUseCase {
    operator fun invoke(
        availableTypes: List<ExploreRankType>,
        preferredType: ExploreRankType?,
        fallbackType: ExploreRankType = ExploreRankType.GAINERS,
    ): ExploreRankType {
        if (preferredType != null && availableTypes.contains(preferredType)) {
            return preferredType
        }
        if (availableTypes.contains(fallbackType)) {
            return fallbackType
        }
        // With no available types, the fallback is returned even though it is not in the list.
        return availableTypes.firstOrNull() ?: fallbackType
    }
}
