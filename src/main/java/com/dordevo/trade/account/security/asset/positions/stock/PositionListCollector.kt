/*
 * For each position list, renders it, refreshes the count text from the presenter's
 * showPositionQuantity rather than the list, submits the view model's
 * getPositionsWithRemoveSection result to dueRemindUtil, and passes emptiness to
 * showEmptyToastOnce.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import kotlinx.coroutines.flow.FlowCollector

internal class PositionListCollector(
    private val fragment: StockPositionsFragment
) : FlowCollector<List<Any?>> {

    override suspend fun emit(value: List<Any?>) {
        fragment.setData(value)
        fragment.notifyCountText(fragment.viewModel.presenter.showPositionQuantity)
        fragment.dueRemindUtil.submitPositions(fragment.viewModel.getPositionsWithRemoveSection(value as MutableList<PositionItemUiModel>))
        fragment.showEmptyToastOnce(value.isEmpty())
    }
}
