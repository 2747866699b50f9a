/*
 * Binds each executed deal of a position's history to a row: date, buy or sell marker, quantity
 * over price, turnover and total cost. The row background depends on the list size and the row's
 * position, and the split line is hidden on the last row. updateEntrustBs chooses between an image
 * marker for OTC deals and a text label for other deals, and only one of the two is visible at a
 * time. Total cost is looked up in the deal's fee list.
 */
package com.dordevo.trade.positions.historypositionsdetail.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.order.historydeal.bean.HistoryDealBean
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.toResDrawable
import app.ui.binding2.RecordEntrustItemBinding

class TradeRecordAdapter :
    BaseQuickAdapter<HistoryDealBean, BaseViewHolder>(R.layout.item_position_trans_record) {

    override fun convert(viewHolder: BaseViewHolder, data: HistoryDealBean): Unit = with(data) {
        val viewDataBinding = RecordEntrustItemBinding.bind(viewHolder.itemView)
        // A single-item list gets the fully rounded background. Otherwise position 0, the last
        // position and the middle positions each get their own background, so with one item
        // position 0 is never also handled as the last row.
        if (this@TradeRecordAdapter.data.size == 1) {
            viewDataBinding.root.setBackgroundResource(R.drawable.ts_bg_white_r6)
        } else {
            when (viewHolder.layoutPosition) {
                0 -> viewDataBinding.root.setBackgroundResource(R.drawable.ts_bg_white_bottomr6)
                this@TradeRecordAdapter.data.size - 1 -> viewDataBinding.root.setBackgroundResource(R.drawable.ts_bg_white_topr6)
                else -> viewDataBinding.root.setBackgroundColor(R.color.hs_foreground.toResColor())
            }
        }


        viewDataBinding.splitLine.visibility =
            if (viewHolder.layoutPosition != this@TradeRecordAdapter.data.size - 1)
                View.VISIBLE
            else View.GONE
        viewDataBinding.recordDate.text = date
        //买卖方向
        updateEntrustBs(viewDataBinding, this)
        // The quantity is formatted by StringUtils2. When
        // OptionUtils.isValidStockIdLegacy(securityType) is true, it is wrapped in the option
        // lot-size string, so the price field reads the lot-formatted quantity, a slash, then the
        // raw businessPrice.
        val businessAmountText = StringUtils2.formatDisplayNumber(businessAmount)
        val businessAmountString =
            if (OptionUtils.isValidStockIdLegacy(securityType)) ResourceUtils.getFormattedString(
                R.string.ts_lot_size_format_us_options,
                businessAmountText
            ) else businessAmountText
        viewDataBinding.recordAPrice.text =
            businessAmountString + "/" + businessPrice
        viewDataBinding.recordPrice.text = StringUtils2.formatDisplayNumber(businessBalance);
        // Total cost comes from the first fee entry whose fareType is "t". With a null list, an
        // empty list or no such entry, recordTotalCost is left empty.
        viewDataBinding.recordTotalCost.text = ""
        fareList?.run {
            if (this.size > 0) {
                for (i in 0 until this.size) {
                    if (TextFormatUtils.isEqualNonBlank("t", this[i].fareType)) {
                        viewDataBinding.recordTotalCost.text =
                            this[i].fare
                        break
                    }
                }
            }
        }
    }

    /**
     * Sets the buy or sell indicator. For OTC deals, entrustBs 1 or 3 shows the buy image and any
     * other value shows the sell image. For other deals, 2 shows the sell text, 1 or 3 the buy
     * text and 4 the ts_gu string. Any other value leaves whatever text the reused view held, but
     * the background still comes from SubmitButtonUtils for that entrustBs.
     */
    private fun updateEntrustBs(viewDataBinding: RecordEntrustItemBinding, data: HistoryDealBean) =
        with(data) {
            if (this.isOTC) {
                viewDataBinding.ivRecordEntrustBs.visibility = View.VISIBLE
                viewDataBinding.recordEntrustBs.visibility = View.GONE
                when (entrustBs) {
                    1, 3 -> {
                        viewDataBinding.ivRecordEntrustBs.setImageResource(R.drawable.common_buy_in_otc)
                    }

                    else -> {
                        viewDataBinding.ivRecordEntrustBs.setImageResource(R.drawable.common_sell_out_otc)
                    }
                }
            } else {
                when (this.entrustBs) {
                    2 -> {
                        viewDataBinding.recordEntrustBs.text =
                            ResourceUtils.getStringById(R.string.hold_entrustBs_sell)
                    }

                    1, 3 -> {
                        viewDataBinding.recordEntrustBs.text =
                            ResourceUtils.getStringById(R.string.hold_entrustBs_buy)
                    }

                    4 -> {
                        viewDataBinding.recordEntrustBs.text =
                            ResourceUtils.getStringById(R.string.ts_gu)
                    }
                }
                viewDataBinding.recordEntrustBs.background =
                    SubmitButtonUtils.getBackgroundDrawable(this.entrustBs).toResDrawable(mContext)
                // Both views get their visibility set in each branch, so a reused row that
                // switches between OTC and non-OTC deals never shows both markers.
                viewDataBinding.recordEntrustBs.visibility = View.VISIBLE
                viewDataBinding.ivRecordEntrustBs.visibility = View.GONE
            }
        }
}
