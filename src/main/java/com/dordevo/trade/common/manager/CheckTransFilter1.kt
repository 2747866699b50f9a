/*
 * A flow wrapper that, on each collection, routes upstream Params through
 * CheckTransFilter1Collector, which drops them while a login is needed.
 */
package com.dordevo.trade.common.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckTransFilter1(val upstream :Flow<TransOrderManager.Params>) :Flow<TransOrderManager.Params>{

    override suspend fun collect(collector: FlowCollector<TransOrderManager.Params>) {
        upstream.collect(CheckTransFilter1Collector(collector))
    }

}
