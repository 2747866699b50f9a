/*
 * Converts each emitted holdings list into page beans and passes non-empty results to the base
 * page. An empty list is ignored here and leaves the previous rows, and onRefresh shows the empty
 * view instead.
 */
package com.draledor.stock.ui.market.homequotes.explore.enhancereturn

import com.hs.kmp.biz.quote.explore.bean.ExploreHoldingsItemBean
import kotlinx.coroutines.flow.FlowCollector

internal class HoldingsCollector constructor(
    private val fragment: EnhanceReturnFragment
) : FlowCollector<List<ExploreHoldingsItemBean>> {

    override suspend fun emit(value: List<ExploreHoldingsItemBean>) {
        val dataList = value.map { fragment.toStockInfoBean(it) }
        if (dataList.isNotEmpty()) {
            fragment.onDataLoaded(dataList.toMutableList())
        }
    }
}
