/*
 * Binds a sectioned list of fund holdings. Header rows take their title, tips and colors from the
 * section. Holding rows show name, market value, yesterday's profit, an offline tag, an in-transit
 * label and position profit. Position profit depends on a cost type read from PreferenceStore
 * under "fund_cost_type" (default 1) and cached in _costType. A full bind in convert ends by
 * running the payload path with payload 1, so the profit fields are drawn in one place.
 * refreshCostType re-reads the preference and, if it changed, sends payload 1 to every row so only
 * the profit fields are redrawn.
 */
package com.dordevo.trade.fund.account.ui.adapter

import android.widget.TextView
import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.fund.account.bean.FundPositionSection
import com.dordevo.trade.fund.account.bean.HoldingListBean.HoldingBean
import com.dordevo.trade.fund.account.vm.FundAccountVM
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.RiseFallTextView

/** 基金持仓列表适配器 */
class FundPositionSectionAdapter :
    BaseSectionQuickAdapter<FundPositionSection, BaseViewHolder>(
        R.layout.ts_item_fund_position,
        R.layout.ts_item_fund_position_section,
        null
    ) {

    companion object

    /**
     * Cost type passed to FundAccountVM.calculatePositionProfit; it is read once when the adapter
     * is built and changes only through refreshCostType.
     */
    private var _costType: Int = PreferenceStore.getDefault().getInt("fund_cost_type", 1)

    override fun convertHead(holder: BaseViewHolder?, item: FundPositionSection?) {
        item ?: return
        holder ?: return
        holder.setText(R.id.tvHeader, item.header)
        holder.setTextColor(R.id.tvHeader, item.textColorId.toResColor())
        holder.setText(R.id.tvTips, item.tips)
        holder.itemView.setBackgroundColor(item.bgColorId.toResColor())
    }

    fun refreshCostType() {
        val newCostType = PreferenceStore.getDefault().getInt("fund_cost_type", 1)
        // An unchanged setting returns early, so no rows are redrawn.
        if(_costType == newCostType) return
        _costType = newCostType
        // Payload 1 makes RecyclerView rebind through convertPayloads instead of convert, so only
        // the profit views are redrawn.
        notifyItemRangeChanged(0, data.size, 1)
    }

    override fun convert(helper: BaseViewHolder, item: FundPositionSection?) {
        // Rows without a holding stop here, before any view is touched.
        val data = item?.t ?: return
        val tvYesterdayProfit = helper.getView<RiseFallTextView>(R.id.tv_yesterday_profit)
        val tvOffline = helper.getView<TextView>(R.id.tvOffline)
        val tvLabel = helper.getView<TextView>(R.id.tv_label)
        helper.setText(R.id.tv_name, TextFormatUtils.orDoubleDash(data.productName?.trim()))
        helper.setText(R.id.tv_amount, TextFormatUtils.formatDisplayNumber(data.marketValue))
        // An offline holding shows the default placeholder in the primary text color instead of a
        // rise/fall colored profit.
        if (data.isOffline) {
            tvYesterdayProfit.text = toResStr(R.string.default_value)
            tvYesterdayProfit.setTextColor(R.color.hs_text_primary.toResColor())
        } else {
            tvYesterdayProfit.text = TextFormatUtils.formatSignedOrDefault(data.preProfit)
            tvYesterdayProfit.setTextColorByRefer(data.preProfit)
        }
        tvOffline.isVisible = data.isOffline
        // A zero in-transit count hides the label; any other count is formatted into the
        // in-transit order string.
        if (data.inTransitCount.toInt() == 0) {
            tvLabel.isVisible = false
        } else {
            tvLabel.isVisible = true
            tvLabel.text =
                toResStr(R.string.ts_fund_position_in_transit_order, data.inTransitCount)
        }
        helper.setVisible(R.id.divider, item.dividerVisible)
        // Reusing the payload path with 1 makes full binds and cost-type refreshes draw profit the
        // same way.
        convertPayloads(helper, item, mutableListOf(1))
    }

    override fun convertPayloads(
        helper: BaseViewHolder,
        item: FundPositionSection?,
        payloads: List<Any?>
    ) {
        payloads.forEach {
            convertProfitPayload(helper, item, it)
        }
    }

    private fun convertProfitPayload(
        helper: BaseViewHolder,
        item: FundPositionSection?,
        payload: Any?
    ) {
        // Only payload 1 is handled; other payloads, and items without a holding, are ignored.
        if(item?.t == null || payload != 1) return
        val tvPositionProfit = helper.getView<RiseFallTextView>(R.id.tv_position_profit)
        val tvPositionProfitPer =
            helper.getView<RiseFallTextView>(R.id.tv_position_profit_per)
        bindProfit(item.t as HoldingBean, tvPositionProfit, tvPositionProfitPer)
    }

    private fun bindProfit(
        item: HoldingBean,
        tvPositionProfit: RiseFallTextView,
        tvPositionProfitPer: RiseFallTextView
    ) {
        // Index 0 holds the position profit and index 1 the profit percentage, both computed for
        // the current cost type.
        val profitPair = FundAccountVM.calculatePositionProfit(_costType, item)
        val formattedPositionProfit = profitPair[0]
        tvPositionProfit.text = TextFormatUtils.formatSignedOrDefault(formattedPositionProfit)
        tvPositionProfit.setTextColorByRefer(formattedPositionProfit)
        val formattedPositionProfitPer = profitPair[1]
        tvPositionProfitPer.text =
            if (!formattedPositionProfitPer.isNullOrBlank()) {
                TextFormatUtils.formatSignedPercentString(formattedPositionProfitPer)
            } else {
                "--"
            }
        tvPositionProfitPer.setTextColorByRefer(formattedPositionProfitPer)
    }
}
