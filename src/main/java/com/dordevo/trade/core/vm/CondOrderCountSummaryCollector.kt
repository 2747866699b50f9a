/*
 * Collects the conditional-order count flow that OrderCountViewModel subscribes to at init,
 * ignoring each emitted value.
 */
package com.dordevo.trade.core.vm

import com.hs.kmp.trade.account.secondtab.data.remote.dto.CondOrderCountSummaryDto
import kotlinx.coroutines.flow.FlowCollector

internal object CondOrderCountSummaryCollector : FlowCollector<CondOrderCountSummaryDto?> {
    override suspend fun emit(value: CondOrderCountSummaryDto?) {
    }
}
