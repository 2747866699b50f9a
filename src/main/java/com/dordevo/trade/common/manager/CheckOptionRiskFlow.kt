/*
 * Replaces each upstream Boolean with a result awaited from TransOrderManager, logging that result
 * before emitting it downstream.
 */
package com.dordevo.trade.common.manager

import app.log.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 检测是否签署期权交易风险协议 */
class CheckOptionRiskFlow(
    private val upstream: Flow<Boolean>,
    private val quotation: Boolean
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(Collector(collector, quotation))
    }

    class Collector(
        private val downstream: FlowCollector<Boolean>,
        private val quotation: Boolean
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // quotation is fixed when the flow is built: true waits on the Alt callback and false
            // waits on the plain one. The upstream value plays no part in either case.
            val isAgree = if (quotation) {
                TransOrderManager.awaitCheckPassedCallbackAlt()
            } else {
                TransOrderManager.awaitCheckPassedCallback()
            }
            Logger.debug("TransOrderManager", "是否期权交易风险协议：$isAgree")
            downstream.emit(isAgree)
        }
    }
}
