/*
 * Feeds market-value models to a MarketValueCollector bound to this fragment, only while the
 * owner's lifecycle is at least minState.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.MarketValueUiModel
import kotlinx.coroutines.flow.Flow

internal suspend fun StockPositionsFragment.collectMarketValue(
    flow: Flow<MarketValueUiModel>,
    owner: LifecycleOwner,
    minState: Lifecycle.State
) {
    // Upstream collection is cancelled when the lifecycle drops below minState and restarted when
    // it returns.
    flow.flowWithLifecycle(lifecycle = owner.lifecycle, minActiveState = minState)
        .collect(MarketValueCollector(this))
}
