/*
 * Flow of the selected price type, built on the detail-state flow; collecting it routes every
 * upstream state through an OptionPriceTypeCollector and suspends until upstream completes.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.OptionPriceType
import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 期权行情中，选择的 价格类型 flow
 */
class OptionPriceTypeFlow(private val upstream: Flow<GexStrategyDetailLogic.State>) : Flow<OptionPriceType> {
    override suspend fun collect(collector: FlowCollector<OptionPriceType>) {
        upstream.collect(OptionPriceTypeCollector(collector))
    }
}
