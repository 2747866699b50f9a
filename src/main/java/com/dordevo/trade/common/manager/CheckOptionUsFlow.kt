/*
 * Replaces each upstream Boolean with the result of TransOrderManager.checkAccountOpenedStatus for
 * the data type carried in params, logging that result before emitting it downstream.
 */
package com.dordevo.trade.common.manager

import app.log.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *  检测 是否开户
 */
class CheckOptionUsFlow(
    private val upstream: Flow<Boolean>,
    private val params: TransOrderManager.Params
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(Collector(collector, params))
    }

    class Collector(
        private val downstream: FlowCollector<Boolean>,
        private val params: TransOrderManager.Params
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // params.dataType is read at each emission rather than at construction. The upstream
            // value is ignored.
            val isOpen = TransOrderManager.checkAccountOpenedStatus(params.dataType)
            Logger.debug("TransOrderManager", "是否开户：$isOpen")
            val r = isOpen
            downstream.emit(r)
        }
    }
}
