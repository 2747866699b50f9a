/*
 * Reports whether a filter state differs from the last one seen, and remembers each new state so
 * equal repeats return false.
 */
package com.draledor.stock.ui.market.optionanomaly

import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState

class OptionAnomalyMarketFilterRefreshTracker(
    initialState: OptionMoveFilterState,
) {
    private var lastState: OptionMoveFilterState = initialState

    fun shouldRefresh(currentState: OptionMoveFilterState): Boolean {
        if (currentState == lastState) return false
        lastState = currentState
        return true
    }
}
