/*
 * Exposes a flow of strategy detail states as a flow of probability strings; each collect call
 * collects the source anew, wrapping the downstream collector in ProbabilityCollector.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProbabilityFlow(
    private val source: Flow<GexStrategyDetailLogic.State>,
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(ProbabilityCollector(collector))
    }
}
