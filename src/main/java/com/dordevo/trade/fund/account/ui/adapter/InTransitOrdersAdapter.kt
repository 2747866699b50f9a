/*
 * Binds in-transit fund orders. Each row shows a trade-type badge styled by side, an amount with
 * its unit, and a message that predicts when money or shares arrive. Side 1 rows show the
 * entrusted balance and a profit-check message chosen by currency. Other sides pick a destination
 * text from returnType and then format the row by redeemWay: the balance for 0 and shares for 1.
 * Every message gets the return date as "MM-dd" and its weekday, both taken from moneyReturnDate.
 */
package com.dordevo.trade.fund.account.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.fund.account.bean.InTransitOrderListBean.InTransitOrderBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

import app.trade.fund.TradeTypeStyles

class InTransitOrdersAdapter : BaseQuickAdapter<InTransitOrderBean, BaseViewHolder>(
    R.layout.ts_item_in_transit_orders
) {
    override fun convert(holder: BaseViewHolder, item: InTransitOrderBean) {
        val tvType = holder.getView<TextView>(R.id.tv_type)
        val tvPredict = holder.getView<TextView>(R.id.tv_predict)
        val tvAmount = holder.getView<TextView>(R.id.tv_amount)
        val tvUnit = holder.getView<TextView>(R.id.tv_unit)
        // TradeTypeStyles supplies the badge's background drawable, title and color resources for
        // the order side.
        val tradeTypeStyle = TradeTypeStyles.styleFor(item.side)
        tvType.setBackgroundResource(tradeTypeStyle.drawableRes)
        tvType.setText(tradeTypeStyle.titleRes)
        tvType.setTextColor(ResourceUtils.getColor(tradeTypeStyle.colorRes))

        if(item.side == 1) {
            tvAmount.text = TextFormatUtils.formatOrDefaultValue(item.entrustBalance)
            val predictMsgFormat: String
            // Only "HKD" selects the HKD unit and message; every other currency code, including
            // null, falls to the USD texts.
            if (item.currencyCode == "HKD") {
                tvUnit.text = ResourceUtils.getStringById(R.string.ts_hkd_yuan)
                predictMsgFormat = ResourceUtils.getStringById(R.string.can_check_profit_HKD)
            } else {
                tvUnit.text = ResourceUtils.getStringById(R.string.ts_usd_yuan)
                predictMsgFormat = ResourceUtils.getStringById(R.string.can_check_profit_USD)
            }
            // This format takes two arguments: the return date and its weekday.
            val predictMsg = String.format(
                predictMsgFormat,
                DateUtil2.formatMillis(item.moneyReturnDate, "MM-dd"),
                DateUtil2.getWeekdayNameFromMillis(item.moneyReturnDate)
            )
            tvPredict.text = predictMsg
        } else {
            // returnType 3, 1 and 2 map to their own destination strings; any other value uses
            // arrive_fund_us.
            val arriveType = when (item.returnType) {
                3 -> {
                    ResourceUtils.getStringById(R.string.arrive_fund_hk)
                }
                1 -> {
                    ResourceUtils.getStringById(R.string.arrive_stock_hk)
                }
                2 -> {
                    ResourceUtils.getStringById(R.string.arrive_stock_us)
                }

                else -> {
                    ResourceUtils.getStringById(R.string.arrive_fund_us)
                }
            }
            // redeemWay 0 shows the entrusted balance with a currency unit and a currency-specific
            // message.
            if(item.redeemWay == 0) {
                tvAmount.text = TextFormatUtils.formatOrDefaultValue(item.entrustBalance)
                val predictMsgFormat: String
                if (item.currencyCode == "HKD") {
                    tvUnit.text = ResourceUtils.getStringById(R.string.ts_hkd_yuan)
                    predictMsgFormat = ResourceUtils.getStringById(R.string.get_from_account_HKD)
                } else {
                    tvUnit.text = ResourceUtils.getStringById(R.string.ts_usd_yuan)
                    predictMsgFormat = ResourceUtils.getStringById(R.string.get_from_account_USD)
                }
                // Unlike the side 1 branch, this format gets a third argument: the destination
                // text chosen from returnType.
                val predictMsg = String.format(
                    predictMsgFormat,
                    DateUtil2.formatMillis(item.moneyReturnDate, "MM-dd"),
                    DateUtil2.getWeekdayNameFromMillis(item.moneyReturnDate),
                    arriveType
                )
                tvPredict.text = predictMsg
            } else {
                // redeemWay 1 shows shares with a share unit; any other redeemWay sets no amount,
                // unit or message text.
                if(item.redeemWay == 1) {
                    tvAmount.text = TextFormatUtils.formatOrDefaultValue(item.shares)
                    tvUnit.text = ResourceUtils.getStringById(R.string.ts_shares)
                    val predictMsgFormat = ResourceUtils.getStringById(R.string.get_from_account_by_share)
                    val predictMsg = String.format(
                        predictMsgFormat,
                        DateUtil2.formatMillis(item.moneyReturnDate, "MM-dd"),
                        DateUtil2.getWeekdayNameFromMillis(item.moneyReturnDate),
                        arriveType
                    )
                    tvPredict.text = predictMsg
                }
            }
        }
    }
}
