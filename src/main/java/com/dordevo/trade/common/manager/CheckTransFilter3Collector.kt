/*
 * Wraps a downstream collector for CheckTransFilter3; false values stop here, so the downstream
 * may receive nothing at all.
 */
package com.dordevo.trade.common.manager

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only true values.
 */
class CheckTransFilter3Collector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
