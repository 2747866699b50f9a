package com.dordevo.trade.common.manager

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * For each incoming item, emits everything from the check flow built for the captured activity and params.
 */
class CheckTransTransform1Collector(
    private val collector: FlowCollector<Boolean>,
    private val activity: FragmentActivity,
    private val params: TransOrderManager.Params
) : FlowCollector<TransOrderManager.Params> {

    /**
     * The incoming value is ignored. The check flow is rebuilt from the captured params, so two
     * items run it twice.
     */
    override suspend fun emit(value: TransOrderManager.Params) {
        val f = TransOrderManager.checkTradeFlow(activity, params)
        collector.emitAll(f)
    }
}
