/*
 * Fills one dividend row. The name and date show a placeholder when missing. The dividend type
 * decides whether the amount goes to the bonus column with its currency or to the share column.
 * The status picks one of two icons, and two child views are registered for clicks.
 */
package com.dordevo.trade.fund.account.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.dordevo.trade.fund.account.bean.FundDividendsBean

/**
 * 基金分红 adapter
 */

class FundDividendsAdapter : BaseQuickAdapter<FundDividendsBean, BaseViewHolder>(R.layout.ts_item_fund_dividends) {

    override fun convert(helper: BaseViewHolder, item: FundDividendsBean) {

        helper.setText(R.id.tvName, item.productName.usePlaceHolder())
        helper.setText(R.id.tvDividendsData, item.dividendDate.usePlaceHolder())


        val quanfen = helper.getView<TextView>(R.id.tvShare)
        val jiangli = helper.getView<TextView>(R.id.tvBonus)

        // Type 1 with amount "12.5" and currency "HKD" shows "12.5 HKD" under bonus and the
        // default under share. Every other type puts the bare amount under share.
        when (item.dividendType) {
            1 -> {
                quanfen.text = R.string.default_value.toResStr()
                jiangli.text = String.format("%s %s", item.amount.usePlaceHolder(), item.currencyCode.usePlaceHolder())
            }

            else -> {
                quanfen.text = item.amount.usePlaceHolder()
                jiangli.text = R.string.default_value.toResStr()
            }
        }


        // Only status 1 shows the delivered icon; 0 and any other value show the waiting icon.
        when (item.status) {
            // 状态 0权益登记日 1已发放
            1 -> {
                helper.setImageResource(R.id.ivStatus, R.drawable.ts_ic_fund_already_delivery)
            }

            else -> {
                helper.setImageResource(R.id.ivStatus, R.drawable.ts_ic_fund_wait_delivery)
            }
        }

        // Taps on these two views reach the adapter's child click listener, not the row click
        // listener.
        helper.addOnClickListener(R.id.tsvItem)
        helper.addOnClickListener(R.id.llContent)
    }
}
