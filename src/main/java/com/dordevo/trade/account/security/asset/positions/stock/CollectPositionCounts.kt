/*
 * Routes position-count models to a PositionCountsCollector for this fragment while the owner's
 * lifecycle is at least minState.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.SecurityPositionCountsUiModel
import kotlinx.coroutines.flow.Flow

internal suspend fun StockPositionsFragment.collectPositionCounts(
    flow: Flow<SecurityPositionCountsUiModel>,
    owner: LifecycleOwner,
    minState: Lifecycle.State
) {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    flow.flowWithLifecycle(lifecycle = owner.lifecycle, minActiveState = minState)
        .collect(PositionCountsCollector(this))
}
