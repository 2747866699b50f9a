/*
 * Passes on only the selected option-chain item from each detail state to the wrapped collector.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.FlowCollector

/**
 * 期权行情中，选择的 合约item
 */
class OptionItemCollector(private val collector: FlowCollector<OptionChainItem?>):FlowCollector<GexStrategyDetailLogic.State>{
    override suspend fun emit(value: GexStrategyDetailLogic.State) {
        // A null item is passed on as is, so downstream must handle the case where nothing is
        // selected.
        collector.emit(value.optionItem)
    }
}
