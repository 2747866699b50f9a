/*
 * Adapts a downstream string collector to strategy detail states by emitting only each state's
 * optionProbability, passing null values through unchanged.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.FlowCollector

class ProbabilityCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<GexStrategyDetailLogic.State> {

    override suspend fun emit(value: GexStrategyDetailLogic.State) {
        collector.emit(value.optionProbability)
    }
}
