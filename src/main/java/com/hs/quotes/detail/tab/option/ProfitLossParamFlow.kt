/*
 * Exposes a flow of strategy detail states as a flow of profit-loss parameter strings; each
 * collect call collects the source anew through ProfitLossParamCollector.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfitLossParamFlow(
    private val source: Flow<GexStrategyDetailLogic.State>,
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(ProfitLossParamCollector(collector))
    }
}
