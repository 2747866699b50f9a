/*
 * Fills one fund order row from a RealOrderBean. The tag drawable, title, colours and labels come
 * from the style that TradeTypeStyles.styleFor picks for the order's side. The status text comes
 * from the frozen flag or statusDesc, and its colour from TradeTypeStyles.colorForAmount. The buy
 * or sell branch of the style decides which amount or share fields fill the two value views. The
 * apply time and expected completion date are formatted by TradeTypeStyles.formatTimestamp.
 */
package com.dordevo.trade.fund.account.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.fund.account.bean.RealOrderListBean.RealOrderBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.setVisible
import app.trade.fund.TradeTypeStyles

class FundApplyRecordAdapter : BaseQuickAdapter<RealOrderBean, BaseViewHolder>(R.layout.ts_item_fund_apply_record) {

    override fun convert(helper: BaseViewHolder, item: RealOrderBean) {
        val typeStyle = TradeTypeStyles.styleFor(item.side)
        val tvType = helper.getView<TextView>(R.id.operationTV)
        tvType.setBackgroundResource(typeStyle.drawableRes)
        tvType.setText(typeStyle.titleRes)
        tvType.setTextColor(ResourceUtils.getColor(typeStyle.colorRes))

        TextFormatUtils.setViewTextOrDefault(helper.getView<TextView>(R.id.fundNameTV), item.productName)

        // The title joins the generic expect label and the style's date label with no separator
        // between them.
        val expectTitle = ResourceUtils.getStringById(R.string.ts_expect_fund_record) + ResourceUtils.getStringById(typeStyle.dateLabelRes)
        helper.setText(R.id.expectTitleTV, expectTitle)

        // The colour is worked out from both the frozen flag and the status code before the text
        // branch, so frozen and unfrozen rows are both coloured.
        val statusColorRes = TradeTypeStyles.colorForAmount(item.isFrozen, item.status)
        val tvFreeze = helper.getView<TextView>(R.id.statusTV)
        tvFreeze.setTextColor(ResourceUtils.getColor(statusColorRes))
        if (item.isFrozen) {
            tvFreeze.setText(R.string.ts_frozen)
        } else {
            TextFormatUtils.setViewTextOrDefault(tvFreeze, item.statusDesc)
        }

        val tvPurchaseOrRedemption = helper.getView<TextView>(R.id.purchaseOrRedemptionTV)
        val tvValue = helper.getView<TextView>(R.id.valueTV)
        val tvValue2 = helper.getView<TextView>(R.id.valueTV2)

        if (typeStyle.isBuy) {
            // 1买入类型 0申请金额 1申请份额
            if (item.productType == 3 || !TextUtils.equals(item.purchaseWay, "0")) {
                tvPurchaseOrRedemption.setText(typeStyle.amountLabelRes)
                tvValue.text = TextFormatUtils.formatOrDefaultValue(item.entrustBalance)
                tvValue2.visibility = View.GONE
            } else {
                tvPurchaseOrRedemption.setText(typeStyle.shareLabelRes)
                tvValue.text = TextFormatUtils.formatOrDefaultValue(item.entrustBalance) // 委托金额
                tvValue2.text = TextFormatUtils.formatOrDefaultValue(item.buyShares) // 同意份额
                tvValue2.visibility = View.VISIBLE
            }
        } else {
            // 2卖出类型 0按金额卖出 1按份额卖出
            if (item.redeemWay == 0) {
                tvPurchaseOrRedemption.setText(typeStyle.amountLabelRes)
                tvValue.text = TextFormatUtils.formatOrDefaultValue(item.entrustBalance)
                tvValue2.text = TextFormatUtils.formatOrDefaultValue(item.returnBalance) // 预计转出资金
                tvValue2.visibility = View.VISIBLE
            } else if (item.redeemWay == 1) {
                tvPurchaseOrRedemption.setText(typeStyle.shareLabelRes)
                tvValue.text = TextFormatUtils.formatOrDefaultValue(item.applyShares) // 申请份额
                tvValue2.text = TextFormatUtils.formatOrDefaultValue(item.returnBalance) // 预计转出资金
                tvValue2.visibility = View.VISIBLE
            }
        }

        // Same-day check compares formatted yyyy-MM-dd strings. An order applied today at 09:30
        // shows "09:30", while one from an earlier day shows month-day plus "09:30".
        helper.getView<TextView>(R.id.applicationDateTV).text = if (TradeTypeStyles.formatTimestamp(item.applyDate, "yyyy-MM-dd") == DateUtil2.formatNow("yyyy-MM-dd"))
            TradeTypeStyles.formatTimestamp(item.applyDate, "HH:mm")
        else
            TradeTypeStyles.formatTimestamp(item.applyDate, "MM-dd HH:mm")
        helper.setText(R.id.accountDateTV, TradeTypeStyles.formatTimestamp(item.expectedCompletionTime, "MM-dd"))
        // The adapter position is compared with the data list's last index, so the divider is
        // hidden only on the final row.
        helper.getView<View>(R.id.dividerLine).setVisible(helper.absoluteAdapterPosition != data.lastIndex)
    }
}
