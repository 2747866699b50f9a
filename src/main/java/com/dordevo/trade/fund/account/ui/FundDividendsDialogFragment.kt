/*
 * Shows the fund dividend notices passed in through a bottom dialog and records that the user has
 * seen them. The mData list fills the adapter, and it is also what each exit path hands to
 * FundDividendsNoticeReadHelper. Those paths are tapping a row, tapping clear, and dismissing the
 * dialog. Each path then reports to the owner through onAllRead or onClear and logs the action
 * with ConditionOrderTracker.
 */
package com.dordevo.trade.fund.account.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.fund.account.bean.FundDividendsNoticeBean
import com.dordevo.trade.fund.account.ui.adapter.FundDividendsDialogAdapter
import com.dordevo.trade.fund.account.util.FundDividendsNoticeReadHelper
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

class FundDividendsDialogFragment(
    private val mData: List<FundDividendsNoticeBean>,
    private val onClear: () -> Unit,
    private val onAllRead: () -> Unit
) : BottomDialogFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var clearView: TextView

    //    =============================== adapter =========================================
    private val adapter by lazy { createAdapter() }
    //    =============================== adapter =========================================

    override fun getContentLayoutId(): Int = R.layout.ts_dialog_fragment_fund_dividends

    override fun initViews(contentView: View) {
        closeButton.setImageResource(R.drawable.close_black)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        recyclerView.addItemDecoration(
            RecyclerItemDivider(
                resources.getDimensionPixelSize(
                    R.dimen.content_padding
                )
            )
        )
        recyclerView.adapter = adapter
        adapter.setNewData(mData)
        // Tapping any row marks the whole list read, not just that row. It then redraws the rows
        // and opens the full dividends page, but leaves the dialog open. The tapped bean is read
        // back from the adapter only to send its product name to the tracker.
        adapter.setOnItemClickListener { adapter, view, position ->
            FundDividendsListFragment.start(requireActivity())
            FundDividendsNoticeReadHelper.setFundDividendsRead(mData)
            adapter.notifyDataSetChanged()
            onAllRead()
            val dataBean = adapter.data[position] as FundDividendsNoticeBean

            ConditionOrderTracker.instance.reportDividendMsgClick(dataBean.productName)
        }
        clearView = contentView.findViewById(R.id.tvClear)
        // onMultiClickWithDefaults wraps the listener, so clear is handled through that helper's
        // default click handling rather than a plain click listener.
        clearView.onMultiClickWithDefaults {
            // Clearing records the notices under a separate clear key from the one setFundDividendsRead
            // uses, then lets the caller drop them.
            FundDividendsNoticeReadHelper.setFundDividendsRead(mData, "sp_fund_dividends_notice_clear")
            onClear.invoke()
            // dismiss() closes the dialog, which also runs onDismiss. After a clear, the notices
            // therefore also get the normal read mark, and onAllRead fires after onClear.
            dismiss()
            ConditionOrderTracker.instance.reportDividendCleanClick()
        }
    }

    /**
     * Runs on every close, so notices count as read even if the user only swipes the dialog away.
     * onAllRead can fire more than once per dialog, for example once on a row tap and again on
     * close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        FundDividendsNoticeReadHelper.setFundDividendsRead(mData)
        onAllRead.invoke()
        super.onDismiss(dialog)
    }

    override fun title(): CharSequence = ResourceUtils.getStringById(R.string.ts_fund_dividends)

    override fun handleBundle(bundle: Bundle) {

    }


//    =============================== adapter =========================================
    private fun createAdapter() = FundDividendsDialogAdapter()

//    =============================== adapter =========================================
}
