/*
 * Passes on only the price type from each detail state to the wrapped collector.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.OptionPriceType
import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.FlowCollector

/**
 * 期权行情中，选择的 价格类型
 */
class OptionPriceTypeCollector(private val collector: FlowCollector<OptionPriceType>):FlowCollector<GexStrategyDetailLogic.State>{
    override suspend fun emit(value: GexStrategyDetailLogic.State) {
        // Every state produces an emission, even when the price type is unchanged.
        collector.emit(value.optionPriceType)
    }
}
