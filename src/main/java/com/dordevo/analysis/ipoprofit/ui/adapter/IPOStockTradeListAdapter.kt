/*
 * Binds each trade record of an IPO stock: a direction badge, the date, filled amount over price,
 * turnover and fee, all shown unmasked.
 */
package com.dordevo.analysis.ipoprofit.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.analysis.R
import com.dordevo.analysis.ipoprofit.bean.IPOStockTradeRecordBean
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.toResDrawable

/**
 *   @desc IPO股票交易记录
 */
class IPOStockTradeListAdapter :
    BaseQuickAdapter<IPOStockTradeRecordBean, BaseViewHolder>(R.layout.ipo_item_ipo_stock_trade) {

    override fun convert(helper: BaseViewHolder, item: IPOStockTradeRecordBean) {
        val view = helper.getView<TextView>(R.id.tvDirection)

        // Maps the record's side to SubmitButtonUtils' code: null or 0 gives 2, and any other
        // value, such as 1, gives 1. The same code sets both the badge background and its label,
        // so the two always agree.
        val side = when (item.entrustSide ?: 0) {
            0 -> 2
            else -> 1
        }

        view.background = SubmitButtonUtils.getBackgroundDrawable(side).toResDrawable(mContext)
        view.text = SubmitButtonUtils.getActionLabel(side)

        helper.setText(R.id.tvDate, item.entrustDate)
        // Rendered as amount/price in one text view.
        helper.setText(
            R.id.tvPriceCount,
            "${item.businessAmount.formatAmount(true)}/${item.businessPrice.formatAmount(true)}"
        )
        helper.setText(R.id.tvAmount, item.businessBalance.formatAmount(true))
        helper.setText(R.id.tvTotalFee, item.fare.formatAmount(true))
    }
}
