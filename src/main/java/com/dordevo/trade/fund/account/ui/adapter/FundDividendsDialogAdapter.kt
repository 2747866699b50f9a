/*
 * Fills a dividend notice row in a dialog, checking read state by dividendId through
 * FundDividendsNoticeReadHelper on every bind. Unread rows show the dot and the primary text
 * colour. Read rows hide the dot and use the second text colour. The title is always the notice's
 * complete info text.
 */
package com.dordevo.trade.fund.account.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.fund.account.bean.FundDividendsNoticeBean
import com.dordevo.trade.fund.account.util.FundDividendsNoticeReadHelper

class FundDividendsDialogAdapter :
    BaseQuickAdapter<FundDividendsNoticeBean, BaseViewHolder>(R.layout.item_dialog_fund_dividends_notice) {

    override fun convert(holder: BaseViewHolder, item: FundDividendsNoticeBean) {
        val view=holder.getView<View>(R.id.viewDot)
        val tvTitle= holder.getView<TextView>(R.id.tvTitle)
        if (FundDividendsNoticeReadHelper.isRead(item.dividendId)){
            // INVISIBLE keeps the dot's space, so the title stays in the same place whether the
            // notice is read or not.
            view.visibility=View.INVISIBLE
            tvTitle.setTextColor(R.color.hs_text_second.toResColor())
        }else{
            view.visibility=View.VISIBLE
            tvTitle.setTextColor(R.color.hs_text_primary.toResColor())
        }
        tvTitle.text=item.getCompleteInfo()
    }
}
