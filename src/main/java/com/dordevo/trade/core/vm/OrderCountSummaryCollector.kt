/*
 * Forwards each non-null order count summary from the use case's push flow to every LiveData
 * cached in the given OrderCountViewModel, reading its private map through the companion accessor.
 */
package com.dordevo.trade.core.vm

import com.hs.kmp.trade.account.secondtab.data.remote.dto.OrderCountSummaryDto
import kotlinx.coroutines.flow.FlowCollector

internal class OrderCountSummaryCollector(
    private val model: OrderCountViewModel,
) : FlowCollector<OrderCountSummaryDto?> {
    override suspend fun emit(value: OrderCountSummaryDto?) {
        // 推送的统计分发给所有已缓存的 LiveData
        if (value != null) {
            // The same summary goes to every account's entry, and keys never requested receive
            // nothing.
            OrderCountViewModel.getLiveDataMap(model).values.forEach { it.postValue(value) }
        }
    }
}
