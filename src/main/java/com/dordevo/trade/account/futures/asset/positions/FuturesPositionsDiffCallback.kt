package com.dordevo.trade.account.futures.asset.positions

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesPositionUiModel

/**
 * Diff of the futures position rows: a row is the same contract and direction (its position key),
 * and is redrawn when any of its values changed.
 */
class FuturesPositionsDiffCallback(newList: List<FuturesPositionUiModel>) :
    BaseQuickDiffCallback<FuturesPositionUiModel>(newList) {

    override fun areItemsTheSame(oldItem: FuturesPositionUiModel, newItem: FuturesPositionUiModel) =
        positionKey(oldItem) == positionKey(newItem)

    override fun areContentsTheSame(oldItem: FuturesPositionUiModel, newItem: FuturesPositionUiModel) =
        oldItem == newItem && oldItem.isHideInfo == newItem.isHideInfo
}
