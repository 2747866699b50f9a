/*
 * Supplies the diff rules setRowList uses when it swaps in a new PreCloseStock list.
 */
package com.dordevo.trade.common.widget

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.dordevo.trade.account.risk.PreCloseStock

/**
 * 比较新旧 PreCloseStock 列表的差异回调
 */
class StockDiffCallback(list: List<PreCloseStock>) : BaseQuickDiffCallback<PreCloseStock>(list) {

    /**
     * Any pair counts as the same item, so changes are judged only by areContentsTheSame.
     */
    override fun areItemsTheSame(oldItem: PreCloseStock, newItem: PreCloseStock): Boolean = true

    /**
     * Compares the values RowAdapter shows, but uses preCloseQuantity where the row displays
     * formatHoldingNumber.
     */
    override fun areContentsTheSame(oldItem: PreCloseStock, newItem: PreCloseStock): Boolean {
        return oldItem.showStockName() == newItem.showStockName() &&
                oldItem.showStockCode() == newItem.showStockCode() &&
                oldItem.preCloseQuantity == newItem.preCloseQuantity &&
                oldItem.releaseMarginAmount == newItem.releaseMarginAmount
    }
}
