/*
 * Projects the detail-state flow onto its strike-price type; each collect starts its own upstream
 * collection and sends every state through StrikePriceTypeCollector.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import com.hs.kmp.biz.quote.option.gex.GexStrategyStrikePriceType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 期权行情中，选择的 行权价类型 flow
 */
class StrikePriceTypeFlow(private val upstream: Flow<GexStrategyDetailLogic.State>) : Flow<GexStrategyStrikePriceType?> {
    override suspend fun collect(collector: FlowCollector<GexStrategyStrikePriceType?>) {
        // Emits null whenever a state holds no strike price.
        upstream.collect(StrikePriceTypeCollector(collector))
    }
}
