/*
 * Wraps an upstream Boolean flow so each upstream value passes through
 * CheckOptionUSAndCombinedOptionMapCollector, with the given params, before reaching the
 * downstream collector.
 */
package com.dordevo.trade.common.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CheckOptionUSAndCombinedOptionMap(
    private val upstream: Flow<Boolean>,
    private val param: TransOrderManager.Params
) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            CheckOptionUSAndCombinedOptionMapCollector(
                collector,
                param
            )
        )
    }

}
