/*
 * Binds one capital-flow record to a list row. Each bind looks up the row's views through the
 * binding on the holder's item view, then fills in an icon chosen by parent type, the type text,
 * an optional trading-pair line built from the stock code, a signed amount with its currency
 * coloured by sign, and a shortened timestamp.
 */
package com.dordevo.trade.garlalin.cryptolist

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.dordevo.trade.R
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.order.orderlist.ui.adapter.OrderViewHolder
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import com.hs.kmp.baselib.utils.toDisplayText
import garlalin.GarlaLinUtil
import trade.binding.CapitalSummaryBinding

open class CryptoGarlaLinListAdapter :
    BaseQuickAdapter<CapitalRecordBean.RecordBean, OrderViewHolder>(R.layout.ts_item_capital_flow_child) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: OrderViewHolder, item: CapitalRecordBean.RecordBean?) {
        // A null item returns before any view is touched, so a recycled row keeps whatever it
        // showed last.
        item ?: return
        with(CapitalSummaryBinding.bind(holder.itemView)) {
            // A value of -1 means no icon for this parent type; the image is then cleared.
            GarlaLinUtil.getCapitalIcon(item.fundJourParentType)
                .takeIf { it != -1 }?.let {
                    iconView.setImageResource(it)
                } ?: iconView.setImageDrawable(null)

            capitalTypeView.text = item.getTypeDesc().toDisplayText()
            // When the stock code is null or blank the pair line is set to GONE rather than
            // emptied, so the row closes up instead of leaving a blank line.
            if (!item.featuresBean?.getStockCode().isNullOrBlank()) {
                descView.visibility = View.VISIBLE
                descView.text = CryptoCurrencyInfo.codeToPair(item.featuresBean?.getStockCode()).toDisplayText()
            } else {
                descView.visibility = View.GONE
            }
            // Only a strictly positive amount gets the accent colour; zero and negative amounts
            // both use the primary text colour, so 12.5 is accented and 0 is not.
            val balanceNum = item.businessBalance.toDouble()
            capitalMoneyView.text = TextFormatUtils.formatSignedTwoDecimals(balanceNum) + " " + item.moneyType.toDisplayText()
            capitalMoneyView.setTextColor(
                (if (balanceNum > 0) R.color.hs_accent else R.color.hs_text_primary)
                    .toResColor(capitalMoneyView.context)
            )
            // The year is dropped, so "2025-06-01 09:30:00" is shown as "06-01 09:30:00".
            capitalTimeView.text = DateUtil2.reformatDate(
                item.time,
                "yyyy-MM-dd HH:mm:ss",
                "MM-dd HH:mm:ss"
            )
                .toDisplayText()
        }
    }
}
