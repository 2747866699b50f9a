/*
 * Shows a bottom-sheet breakdown of frozen futures funds. The currency label and total appear on
 * top, then one row per item. The companion show() stores the currency name, total and items in
 * plain fields on a new instance before showing it. Once the content view exists, bindData writes
 * the header and inflates a row for each item into a linear list. Amounts are masked by the shared
 * eye state when bound. The binding lives only between view creation and onDestroyView.
 */
package com.dordevo.trade.account.futures.accountinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import binding2.FrozenFundDetailDialogBinding

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize as setMaskedAmount
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment

import java.util.Objects

/**
 * 期货账户冻结资金明细弹窗。
 *
 * 纯弹窗，接收外部数据展示冻结资金构成明细。
 */
@Instrumented
class FuturesFrozenFundDetailDialog : BaseBottomSheetDialogFragment() {

    private var _binding: FrozenFundDetailDialogBinding? = null
    /**
     * Throws if read outside the view's lifetime. bindData and addDetailRow read _binding directly
     * and return early instead.
     */
    private val binding get() = _binding!!

    private var currencyName: String = ""
    private var totalAmount: String = ""

    /**
     * Defaults to empty, which leaves only the header with no detail rows.
     */
    private var frozenItems: List<FuturesFundsInfoItem> = emptyList()

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = FrozenFundDetailDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override val title: String get() = R.string.trade_app_10_203.toResStr()

    override fun onContentViewCreated(contentView: View) {
        super.onContentViewCreated(contentView)
        // Runs after the parent's setup, so the binding from onCreateContentView is already set.
        bindData()
    }

    private fun bindData() {
        val b = _binding ?: return
        // Joins the localized label and the currency name with a middle dot. An empty name leaves
        // the label ending in the dot.
        b.tvCurrencyLabel.text = "${R.string.trade_app_10_247.toResStr()}·$currencyName"
        b.tvTotalAmount.setMaskedAmount(!EyeStateManager.isOpenEye.value, totalAmount)

        // Rows are added in list order. Each call to bindData appends rows again, so it relies on
        // running once per view.
        for (item in frozenItems) {
            addDetailRow(item.title, item.value)
        }
    }

    private fun addDetailRow(label: String, amount: String) {
        val b = _binding ?: return
        val inflater = layoutInflater
        // 布局加载经监控 SDK 插桩
        val rowView = if (!Objects.nonNull(inflater)) {
            inflater.inflate(
                com.dordevo.trade.account.R.layout.trade_item_dialog_detail_row,
                b.llDetailList,
                false
            )
        } else {
            // The row is inflated against llDetailList for its layout params but not attached. It
            // is added by hand at the end of this method.
            XMLParseInstrumentation.inflate(
                inflater,
                com.dordevo.trade.account.R.layout.trade_item_dialog_detail_row,
                b.llDetailList,
                false
            )
        }
        rowView.findViewById<android.widget.TextView>(com.dordevo.trade.account.R.id.tvLabel).text = label
        rowView.findViewById<android.widget.TextView>(com.dordevo.trade.account.R.id.tvAmount)
            .setMaskedAmount(!EyeStateManager.isOpenEye.value, amount)
        // Detail rows here never show the arrow from the shared row layout.
        rowView.findViewById<View>(com.dordevo.trade.account.R.id.ivArrow).visibility = android.view.View.GONE
        b.llDetailList.addView(rowView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding after the view is destroyed. The stored data fields remain.
        _binding = null
    }

    companion object {
        /**
         * The data lives only in fields set on this instance before show. Nothing is written to
         * fragment arguments.
         */
        fun show(
            fm: FragmentManager,
            currencyName: String,
            totalAmount: String,
            frozenItems: List<FuturesFundsInfoItem>
        ) {
            FuturesFrozenFundDetailDialog().apply {
                this.currencyName = currencyName
                this.totalAmount = totalAmount
                this.frozenItems = frozenItems
            }.show(fm, "FuturesFrozenFundDetailDialog")
        }
    }
}
