/*
 * Takes each detail state and emits only its strikePrice field, a nullable strike-price type, to
 * the wrapped collector.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import com.hs.kmp.biz.quote.option.gex.GexStrategyStrikePriceType
import kotlinx.coroutines.flow.FlowCollector

/**
 * 期权行情中，选择的 行权价类型
 */
class StrikePriceTypeCollector(private val collector: FlowCollector<GexStrategyStrikePriceType?>):FlowCollector<GexStrategyDetailLogic.State>{
    override suspend fun emit(value: GexStrategyDetailLogic.State) {
        // Null values pass through unchanged.
        collector.emit(value.strikePrice)
    }
}
