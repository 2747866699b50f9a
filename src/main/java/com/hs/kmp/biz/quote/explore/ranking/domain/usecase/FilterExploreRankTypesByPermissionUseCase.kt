/*
 * Narrows a market's supported rank types to those that are both ready and allowed by the user's
 * permission state, keeping the market's own order.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.usecase

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankingPermissionState

class FilterExploreRankTypesByPermissionUseCase {

    operator fun invoke(
        market: ExploreRankMarket,
        permissionState: ExploreRankingPermissionState,
        readyTypes: Set<ExploreRankType>,
    ): List<ExploreRankType> {
        // Order comes from market.supportedTypes, so a ready type the market doesn't support is
        // dropped, and an empty readyTypes yields an empty list.
        return market.supportedTypes
            .filter { it in readyTypes }
            .filter { type -> permissionState.isTypeAllowed(type) }
    }

    private fun ExploreRankingPermissionState.isTypeAllowed(type: ExploreRankType): Boolean {
        return when (type) {
            // Pre-market and after-hours both need US realtime access, overnight needs its own
            // flag, and every other type passes.
            ExploreRankType.PRE_MARKET,
            ExploreRankType.AFTER_HOURS,
            -> isUsStockRealtime

            ExploreRankType.OVERNIGHT -> isOvernightAvailable
            else -> true
        }
    }
}
