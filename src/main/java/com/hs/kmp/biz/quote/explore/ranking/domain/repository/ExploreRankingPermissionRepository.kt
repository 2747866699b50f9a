/*
 * Supplies the permission state that decides which rank types the user may be shown.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.repository

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankingPermissionState

interface ExploreRankingPermissionRepository {
    fun currentPermissionState(): ExploreRankingPermissionState
}
