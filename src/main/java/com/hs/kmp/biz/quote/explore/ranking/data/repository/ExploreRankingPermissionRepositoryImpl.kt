/*
 * Builds a ranking permission snapshot from QuotesPermissionUtil, covering US real-time quotes and
 * overnight availability.
 */
package com.hs.kmp.biz.quote.explore.ranking.data.repository

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankingPermissionState
import com.hs.kmp.biz.quote.explore.ranking.domain.repository.ExploreRankingPermissionRepository
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil

internal class ExploreRankingPermissionRepositoryImpl : ExploreRankingPermissionRepository {
    /**
     * Each call queries QuotesPermissionUtil again, and this class stores nothing.
     */
    override fun currentPermissionState(): ExploreRankingPermissionState {
        return ExploreRankingPermissionState(
            isUsStockRealtime = QuotesPermissionUtil.hasUsStockRealTimePermission(),
            isOvernightAvailable = QuotesPermissionUtil.hasPermissionR(),
        )
    }
}
