/*
 * Works out which ranking types a market may show: each type must be supported by the market,
 * present in the ready set, and allowed by the quote permissions.
 */
package com.hs.kmp.biz.quote.explore

class ResolveRankingAvailabilityUseCase {
    fun resolve(
        market: ExploreRankingMarket,
        permissionState: ExploreRankingPermissionState,
        readyTypes: Set<ExploreRankingType>
    ): List<ExploreRankingType> {
        // Keeps the order of the market's supportedTypes.
        return market.supportedTypes.filter { type ->
            type in readyTypes && isAvailable(type, permissionState)
        }
    }

    private fun isAvailable(
        type: ExploreRankingType,
        permissionState: ExploreRankingPermissionState
    ): Boolean = when (type) {
        ExploreRankingType.PRE_MARKET,
        ExploreRankingType.AFTER_HOURS -> permissionState.isUsStockRealtime

        ExploreRankingType.OVERNIGHT -> permissionState.isOvernightAvailable
        else -> true
    }
}
