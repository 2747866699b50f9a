/*
 * Fills fund holding rows. convert sets the name, market value, yesterday's profit, the in-transit
 * label and the offline flag. It then draws position profit through the payload path with payload
 * 1. A partial update carrying payload 1 therefore redraws only the two profit views. The profit
 * figures come from FundAccountVM.calculatePositionProfit, using the cost type read from
 * preferences.
 */
package com.dordevo.trade.fund.account.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.fund.account.bean.HoldingListBean.HoldingBean
import com.dordevo.trade.fund.account.vm.FundAccountVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.RiseFallTextView

class FundPositionAdapter : BaseQuickAdapter<HoldingBean, BaseViewHolder>(
    R.layout.ts_item_fund_position
) {

    /**
     * Read once when the adapter is built, from key "fund_cost_type" with default 1, and passed to
     * every profit calculation.
     */
    private var costType = PreferenceStore.getDefault().getInt("fund_cost_type", 1)

    override fun convert(helper: BaseViewHolder, item: HoldingBean) {
        val tvYesterdayProfit = helper.getView<RiseFallTextView>(R.id.tv_yesterday_profit)

        val offline: View = helper.getView<TextView>(R.id.tvOffline)

        val label = helper.getView<TextView>(R.id.tv_label)

        helper.setText(R.id.tv_name, TextFormatUtils.orDoubleDash(item.productName))
        helper.setText(R.id.tv_amount, TextFormatUtils.formatDisplayNumber(item.marketValue))
        tvYesterdayProfit.text = TextFormatUtils.formatSignedOrDefault(item.preProfit)
        tvYesterdayProfit.setTextColorByRefer(item.preProfit)

        // A count of 0 hides the label. Any other count, such as 2, shows the formatted in-transit
        // string built from the raw count value.
        val inTransitCount = item.inTransitCount.toInt()
        if (inTransitCount == 0) {
            label.visibility = View.GONE
        } else {
            label.visibility = View.VISIBLE
            label.text = TextFormatUtils.orDoubleDash(
                ResourceUtils.getFormattedString(
                    R.string.ts_fund_position_in_transit_order,
                    item.inTransitCount
                )
            )
        }

        offline.visibility = if (item.isOffline) View.VISIBLE else View.GONE

        // A full bind reuses the partial-update path, so both draw profit the same way.
        convertPayloads(helper, item, mutableListOf<Any>(1))

    }


    /**
     * Every payload in the list is handled in turn; payloads other than 1 do nothing.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: HoldingBean, payloads: MutableList<Any>) {
        for (payload in payloads) {
            updateProfitPayload(helper, item, payload)

        }
    }

    private fun updateProfitPayload(helper: BaseViewHolder, item: HoldingBean, payload: Any) {
        // Compares the boxed payload with the Int 1, so another type or value never matches.
        if (payload == 1) {
            val tvPositionProfit = helper.getView<RiseFallTextView>(R.id.tv_position_profit)
            val tvPositionProfitPer = helper.getView<RiseFallTextView>(R.id.tv_position_profit_per)
            bindProfit(item, tvPositionProfit, tvPositionProfitPer)
        }
    }


    /**
     * The calculation result is read by index: 0 is the absolute profit and 1 the percentage. Each
     * value sets both the signed text and the colour of its view.
     */
    private fun bindProfit(item: HoldingBean, tvPositionProfit: RiseFallTextView, tvPositionProfitPer: RiseFallTextView) {
        val profit = FundAccountVM.calculatePositionProfit(costType, item)
        tvPositionProfit.text = TextFormatUtils.formatSignedOrDefault(profit[0])
        tvPositionProfit.setTextColorByRefer(profit[0])
        tvPositionProfitPer.text = TextFormatUtils.formatSignedPercentString(profit[1])
        tvPositionProfitPer.setTextColorByRefer(profit[1])
    }



    companion object {

    }


}
