/*
 * Collects position-list emissions into a PositionListCollector for this fragment, pausing
 * collection whenever the owner's lifecycle falls below minState.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun StockPositionsFragment.collectPositionList(
    flow: Flow<List<Any?>>,
    owner: LifecycleOwner,
    minState: Lifecycle.State
) {
    flow.flowWithLifecycle(lifecycle = owner.lifecycle, minActiveState = minState)
        .collect(PositionListCollector(this))
}
