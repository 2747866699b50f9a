/*
 * A flow wrapper that routes upstream Booleans through CheckTransFilter3Collector, so only true
 * values reach the collector.
 */
package com.dordevo.trade.common.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckTransFilter3 (
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CheckTransFilter3Collector(collector))
    }
}
