/*
 * Shows a read-only bottom sheet with a currency label, the frozen total and one row per
 * FrozenItemUiModel. show() copies the currency, the total and the list into fields before
 * showing. onContentViewCreated calls populateContent, which fills the header and adds rows in
 * list order through addDetailRow. Rows have no arrow and no click handling, and every amount goes
 * through setTextWithDesensitize with the eye state read once at that time.
 */
package com.dordevo.trade.account.security.accountinfo.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import binding2.FrozenFundDetailDialogBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.FrozenItemUiModel
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.draledor.expand.toResStr

/**
 * 冻结资金详情Dialog
 */
@Instrumented
class SecurityFrozenFundDetailDialog : BaseBottomSheetDialogFragment() {

    private var _binding: FrozenFundDetailDialogBinding? = null
    private val binding get() = _binding!!

    private var currencyName: String = ""
    private var totalAmount: String = ""
    /**
     * Empty by default, so an empty list or a recreated fragment gives only the header and total,
     * with no rows.
     */
    private var frozenItems: List<FrozenItemUiModel> = emptyList()

    override val title: String get() = R.string.trade_app_10_203.toResStr()

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = FrozenFundDetailDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onContentViewCreated(contentView: View) {
        super.onContentViewCreated(contentView)
        // 填充内容
        populateContent()
    }
    
    /**
     * 填充内容
     */
    private fun populateContent() {
        val bind = _binding ?: return
        
        // 币种标签
        bind.tvCurrencyLabel.text = "${R.string.trade_app_10_247.toResStr()}·${currencyName}"
        
        // 总金额
        bind.tvTotalAmount.setTextWithDesensitize(!EyeStateManager.isOpenEye.value, totalAmount)
        // Rows keep the list's order: a list of three items adds three rows under llDetailList.
        for (model in frozenItems) {
            addDetailRow(model.itemName, model.itemValue)
        }
    }

    /**
     * 添加明细行
     */
    private fun addDetailRow(label: String, amount: String) {
        val bind = _binding ?: return
        // Uses the same row layout as the margin and transit dialogs; the row is attached only by
        // the addView below.
        val itemView = layoutInflater.inflate(R.layout.trade_item_dialog_detail_row, bind.llDetailList, false)

        itemView.findViewById<TextView>(R.id.tvLabel).text = label
        val tvAmount = itemView.findViewById<TextView>(R.id.tvAmount)
        tvAmount.setTextWithDesensitize(!EyeStateManager.isOpenEye.value, amount)

        val ivArrow = itemView.findViewById<View>(R.id.ivArrow)
        // The layout's arrow is always hidden here because these rows are never clickable.
        ivArrow.visibility = View.GONE

        bind.llDetailList.addView(itemView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so any later call to populateContent or addDetailRow returns early.
        _binding = null
    }

    companion object {
        fun show(
            fm: FragmentManager,
            currencyName: String,
            totalAmount: String,
            frozenItems: List<FrozenItemUiModel>,
        ) {
            SecurityFrozenFundDetailDialog().apply {
                this.currencyName = currencyName
                this.totalAmount = totalAmount
                this.frozenItems = frozenItems
            }.show(fm, "FrozenFundDetailDialog")
        }
    }
}
