/*
 * Takes each list emitted by the presenter's position flow, converts every item with
 * StockPositionMapper, and writes the result into the adapter's positions state, replacing the
 * previous list.
 */
package com.dordevo.trade.common.router

import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class PositionFlowCollector(
    private val adapter: QuotePageStockPositionPresenterAdapter,
) : FlowCollector<List<StockPositionUiModel>> {
    override suspend fun emit(value: List<StockPositionUiModel>) {
        adapter.positions.value = value.map(StockPositionMapper::toPositionBean)
    }
}
