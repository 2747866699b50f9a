/*
 * Flow of the selected option-chain item, built on the detail-state flow; each collect starts its
 * own upstream collection through OptionItemCollector.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 期权行情中，选择的 合约item flow
 */
class OptionItemFlow(private val upstream: Flow<GexStrategyDetailLogic.State>) : Flow<OptionChainItem?> {
    override suspend fun collect(collector: FlowCollector<OptionChainItem?>) {
        // Equal items are not filtered out, so downstream gets one emission for every upstream
        // state.
        upstream.collect(OptionItemCollector(collector))
    }
}
