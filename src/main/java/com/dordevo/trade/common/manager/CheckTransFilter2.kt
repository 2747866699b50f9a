/*
 * Routes upstream Params through CheckTransFilter2Collector, which forwards an item only if the
 * trade permission check passes; the check reads the Params and activity given here, not each
 * emitted value.
 */
package com.dordevo.trade.common.manager

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckTransFilter2(
    private val upstream: Flow<TransOrderManager.Params>,
    private val params: TransOrderManager.Params,
    private val activity: FragmentActivity
) : Flow<TransOrderManager.Params> {

    override suspend fun collect(collector: FlowCollector<TransOrderManager.Params>) {
        upstream.collect(CheckTransFilter2Collector(collector, params, activity))
    }
}
