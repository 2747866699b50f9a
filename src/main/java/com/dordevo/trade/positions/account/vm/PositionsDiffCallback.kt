package com.dordevo.trade.positions.account.vm

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel

/**
 * Diff of the shown position rows: a row is the same row when its stock code and its kind
 * (section or position) match, and it is rebound when any of its values changed.
 */
class PositionsDiffCallback(list: List<StockPositionUiModel>) : BaseQuickDiffCallback<StockPositionUiModel>(list) {

    override fun areItemsTheSame(oldItem: StockPositionUiModel, newItem: StockPositionUiModel): Boolean =
        oldItem.stockCode == newItem.stockCode && oldItem.isSectionStyle() == newItem.isSectionStyle()

    override fun areContentsTheSame(oldItem: StockPositionUiModel, newItem: StockPositionUiModel): Boolean =
        oldItem == newItem
}
