/*
 * Binds each PlanCCExpireNoticeData row into item_cbbc_list, showing the name, the security code,
 * the formatted remaining amount and the formatted holding clear time; the rows arrive through
 * setData, which the fragment calls.
 */
package com.dordevo.trade.account.assetchange.cbbc

import android.content.Context
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.PlanCCExpireNoticeData

class CBBCAdapter(context: Context?) :
    HeaderFooterAdapter<PlanCCExpireNoticeData>(context, R.layout.item_cbbc_list) {

    override fun convert(helper: ItemViewHolder, item: PlanCCExpireNoticeData) {
        helper.setText3(R.id.tvName, item.name)
        helper.setText3(R.id.tvCode, item.securityCode)
        // Shows the bean's formatted amount, not the raw remainingAmount string that the view
        // model sums.
        helper.setText3(R.id.tvMoney, item.getFormatRemainingAmount())
        helper.setText3(R.id.tvDate, item.getFormatHoldingClearTime())
    }
}
