/*
 * Binds each option exercise record to one list row, showing the option symbol and display code
 * parsed from securityName, the exercise and settlement types, the quantity in lot format, the
 * actual strike price, the fee and the action time. The last row gets a bottom-rounded background
 * and no divider. Every other row gets the plain foreground colour and shows its divider. Whether
 * fees show is one adapter-wide flag set through setShowFee, and clicks on llContent and hsvItem
 * are registered as child clicks of the adapter.
 */
package com.dordevo.trade.positions.historypositionsdetail.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.formatOrDefault
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.positions.historypositionsdetail.bean.OptionExerciseRecord
import com.draledor.common.tools.ResourceUtils
import trade.binding.StockOrderItemBinding

class OptionExerciseRecordAdapter :
    BaseQuickAdapter<OptionExerciseRecord, BaseViewHolder>(R.layout.trans_item_option_exercise_record) {

    /**
     * Every bind reads this flag. It starts false, so fees stay hidden until setShowFee(true) is
     * called.
     */
    private var showFee: Boolean = false

    fun setShowFee(showFee: Boolean) {
        this.showFee = showFee;
        // All rows are rebound because the flag affects every visible row, not one item.
        notifyDataSetChanged()
    }

    override fun convert(viewHolder: BaseViewHolder, data: OptionExerciseRecord): Unit = with(data) {
        val viewDataBinding = StockOrderItemBinding.bind(viewHolder.itemView)
        val position = viewHolder.layoutPosition
        // The last row is found by comparing layoutPosition with the adapter's list size. With
        // three records, only position 2 gets the rounded bottom and the hidden divider.
        if (position == this@OptionExerciseRecordAdapter.data.size - 1) {
            viewDataBinding.root.setBackgroundResource(R.drawable.ts_bg_white_bottomr6)
        } else {
            viewDataBinding.root.setBackgroundColor(R.color.hs_foreground.toResColor())
        }
        viewDataBinding.diverLine.visibility =
            if (position != this@OptionExerciseRecordAdapter.data.size - 1) View.VISIBLE else View.GONE
        val optionCode = OptionUtils.parseOptionWithSeparator(this.securityName, "_")
        viewDataBinding.tvStockName.text = optionCode.symbol.usePlaceHolder()
        viewDataBinding.tvStockCode.text = optionCode.displayString.usePlaceHolder()
        viewDataBinding.tvType.text = getExerciseType().usePlaceHolder()
        // The settlement type is hidden for expired records, but its text is set in both cases.
        viewDataBinding.settlementType.visibility =
            if (!isExpired()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        viewDataBinding.settlementType.text = getSettlementTypeText().usePlaceHolder()
        viewDataBinding.tvQuantity.text =
            ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, quantity.usePlaceHolder())

        viewDataBinding.tvPrice.text = actualStrikePrice.usePlaceHolder()
        viewDataBinding.tvFee.visibility =
            if (this@OptionExerciseRecordAdapter.showFee) View.VISIBLE else View.GONE
        viewDataBinding.tvFee.text = fee.formatOrDefault()
        viewDataBinding.tvDate.text = actionTime.usePlaceHolder()
        viewHolder.addOnClickListener(R.id.llContent)
        viewHolder.addOnClickListener(R.id.hsvItem)
    }
}
