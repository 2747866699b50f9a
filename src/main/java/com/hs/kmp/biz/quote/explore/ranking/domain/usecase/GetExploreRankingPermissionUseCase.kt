/*
 * Reads the permission state from the repository on each call, so no caching happens here.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.usecase

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankingPermissionState
import com.hs.kmp.biz.quote.explore.ranking.domain.repository.ExploreRankingPermissionRepository

class GetExploreRankingPermissionUseCase(
    private val repository: ExploreRankingPermissionRepository,
) {
    operator fun invoke(): ExploreRankingPermissionState {
        return repository.currentPermissionState()
    }
}
