/*
 * Binds each PreCloseStock in the risk card's list to one row built from item_risk_item_row.
 */
package com.dordevo.trade.common.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.account.risk.PreCloseStock
import com.draledor.common.tools.TextFormatUtils

/**
 * 风控卡片列表模式的行适配器
 */
class RowAdapter(layoutResId: Int) : BaseQuickAdapter<PreCloseStock, BaseViewHolder>(layoutResId) {

    /**
     * Name, code and holding number come from the item's own display methods, and the released
     * margin goes through formatOrDefaultValue.
     */
    override fun convert(helper: BaseViewHolder, item: PreCloseStock) {
        helper.setText(R.id.tvName, item.showStockName())
            .setText(R.id.tvCode, item.showStockCode())
            .setText(R.id.tvNumber, item.formatHoldingNumber())
            .setText(R.id.tvMargin, TextFormatUtils.formatOrDefaultValue(item.releaseMarginAmount))
    }
}
