/*
 * Allows auto-refresh only when no load is running and items are already present.
 */
package com.draledor.stock.ui.market.optionanomaly.explore

object OptionAnomalyExploreRefreshPolicy {

    fun shouldAutoRefresh(state: OptionAnomalyExploreUiState): Boolean {
        return !state.isLoading && state.items.isNotEmpty()
    }
}
