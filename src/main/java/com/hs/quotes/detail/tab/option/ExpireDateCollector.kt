package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.FlowCollector

/**
 * 期权行情中，选择的 到期日（written from ExpireDateFlow, as OptionItemCollector: a state with no date yet is skipped）
 */
class ExpireDateCollector(private val collector: FlowCollector<ExpireDateBean>) : FlowCollector<GexStrategyDetailLogic.State> {
    override suspend fun emit(value: GexStrategyDetailLogic.State) {
        value.expireDate?.let { collector.emit(it) }
    }
}
