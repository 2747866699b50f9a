/*
 * Maps the strategy state stream to its type, uses the first type for the trade title, and
 * refreshes the type view outside loading.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import com.hs.kmp.biz.quote.option.gex.GexStrategyType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<GexStrategyDetailLogic.State>.strategyTypeFlow() = map { it.strategyType }

/** 更新期权策略类型 */
internal suspend fun GexStrategyFragment.onStrategyTypeChanged(type: GexStrategyType) {
    // Only the first type received sets strategyType and the title.
    if (strategyType == null) {
        strategyType = type
        updateTradeTitle(strategyType ?: GexStrategyType.BuyCall)
    }
    // A type that arrives while loading is skipped here.
    if (!gexMainVM.strategyDetailLogic.getStateFlow().value.isLoading) {
        updateStrategyType(type)
    }
}
