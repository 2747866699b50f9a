/*
 * Wraps a downstream collector for CheckTransFilter1; the login state is read again at every emit,
 * so each item is judged on its own.
 */
package com.dordevo.trade.common.manager

import com.draledor.stock.tool.LoginStateUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes params on only while no login is needed.
 */
class CheckTransFilter1Collector(
    private val collector: FlowCollector<TransOrderManager.Params>
) : FlowCollector<TransOrderManager.Params> {

    override suspend fun emit(value: TransOrderManager.Params) {
        // Dropped items are neither buffered nor retried.
        if (!LoginStateUtil.needLogin()) {
            collector.emit(value)
        }
    }
}
