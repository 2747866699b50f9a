/*
 * Adapts a downstream string collector to strategy detail states by forwarding only each state's
 * optionProfitLossParam, with null values passed through unchanged.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.FlowCollector

class ProfitLossParamCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<GexStrategyDetailLogic.State> {

    override suspend fun emit(value: GexStrategyDetailLogic.State) {
        collector.emit(value.optionProfitLossParam)
    }
}
