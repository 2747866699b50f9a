/*
 * Replaces each upstream Boolean with the result of TransOrderManager.checkMarginAccountStatus(),
 * logging that result before emitting it downstream.
 */
package com.dordevo.trade.common.manager

import app.log.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 检测美股融资账户 */
class CheckMarginAccountFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(Collector(collector))
    }

    class Collector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // The incoming value is ignored, and the check runs again on every upstream emission,
            // so a flow that emits three times makes three checks.
            val marginAccount = TransOrderManager.checkMarginAccountStatus()
            Logger.debug("TransOrderManager", "是否是美股融资账户：$marginAccount")
            val r = marginAccount
            downstream.emit(r)
        }
    }
}
