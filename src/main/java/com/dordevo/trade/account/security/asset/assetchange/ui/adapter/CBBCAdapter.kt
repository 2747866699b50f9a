/*
 * Fills each item_cbbc_list row from one CC-expiry notice. Name and security code are shown as
 * they are, while the amount and clear time come from the item's own formatting methods.
 */
package com.dordevo.trade.account.security.asset.assetchange.ui.adapter

import android.content.Context
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.R.ViewIds
import com.dordevo.trade.account.assetinfo.bean.PlanCCExpireNoticeData

class CBBCAdapter(context: Context?) : HeaderFooterAdapter<PlanCCExpireNoticeData>(context, R.layout.item_cbbc_list) {
    override fun convert(helper: ItemViewHolder, item: PlanCCExpireNoticeData) {
        helper.setText3(ViewIds.tvName, item.name)
        helper.setText3(ViewIds.tvCode, item.securityCode)
        helper.setText3(ViewIds.tvMoney, item.getFormatRemainingAmount())
        helper.setText3(ViewIds.tvDate, item.getFormatHoldingClearTime())
    }
}
