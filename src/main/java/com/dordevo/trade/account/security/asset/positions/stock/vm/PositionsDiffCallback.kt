package com.dordevo.trade.account.security.asset.positions.stock.vm

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel

/**
 * Diff of the security account's position rows: a row is the same row when its row key (stock, combo header or
 * combo leg) and its kind (section or position) match, and it is rebound when any of its values changed.
 */
class PositionsDiffCallback(list: List<StockPositionUiModel>) : BaseQuickDiffCallback<StockPositionUiModel>(list) {

    override fun areItemsTheSame(oldItem: StockPositionUiModel, newItem: StockPositionUiModel): Boolean =
        oldItem.rowKey == newItem.rowKey && oldItem.isSectionStyle == newItem.isSectionStyle

    override fun areContentsTheSame(oldItem: StockPositionUiModel, newItem: StockPositionUiModel): Boolean =
        oldItem == newItem
}
