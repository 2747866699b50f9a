/*
 * Collects the loading flag only while the owner's lifecycle is at least minState, and hands each
 * emission to a LoadingFlagCollector bound to this fragment.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun StockPositionsFragment.collectLoadingFlag(
    flow: Flow<Boolean>,
    owner: LifecycleOwner,
    minState: Lifecycle.State
) {
    flow.flowWithLifecycle(lifecycle = owner.lifecycle, minActiveState = minState)
        .collect(LoadingFlagCollector(this))
}
