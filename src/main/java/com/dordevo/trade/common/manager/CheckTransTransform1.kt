/*
 * For each upstream Params, emits every Boolean from the check flow built for the captured
 * activity and params; each check flow is fully collected before the next item.
 */
package com.dordevo.trade.common.manager

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckTransTransform1(
    private val flow: Flow<TransOrderManager.Params>,
    private val activity: FragmentActivity,
    private val params: TransOrderManager.Params
) {

    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        flow.collect(CheckTransTransform1Collector(collector, activity, params))
    }
}
