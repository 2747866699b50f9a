/*
 * Applies an eye-toggle state: notifies the visibility helper only when the state differs from the
 * shared ref, then always re-renders positions and the header masking.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import kotlin.jvm.internal.Ref

internal fun StockPositionsFragment.handleOpenEye(
    it: Boolean,
    oldOpenEyeState: Ref.BooleanRef
) {
    if (oldOpenEyeState.element != it) {
        viewModel.visibilityHelper.notifyEyeStateChanged()
        oldOpenEyeState.element = it
    }
    needsRefresh = true
    setData(viewModel.presenter.positionUiFlow.value as MutableList<PositionItemUiModel>)
    binding?.marketValueHeader?.setDesensitized(!it)
}
