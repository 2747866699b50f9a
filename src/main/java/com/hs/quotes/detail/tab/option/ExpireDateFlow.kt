/*
 * Turns the detail-state flow into a flow of expiry dates: collecting it collects upstream once
 * and hands each state to an ExpireDateCollector wrapped around the caller's collector.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.gex.GexStrategyDetailLogic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 期权行情中，选择的 到期日 flow
 */
class ExpireDateFlow(private val upstream: Flow<GexStrategyDetailLogic.State>) : Flow<ExpireDateBean> {
    override suspend fun collect(collector: FlowCollector<ExpireDateBean>) {
        // Suspends until upstream completes.
        upstream.collect(ExpireDateCollector(collector))
    }
}
