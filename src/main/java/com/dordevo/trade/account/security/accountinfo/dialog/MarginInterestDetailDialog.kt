/*
 * Shows a bottom sheet with a currency label, a total amount and two fixed detail rows, financing
 * interest and short-selling interest. show() creates the dialog, copies its arguments into fields
 * and shows it. onContentViewCreated then calls populateContent, which fills the header and calls
 * addDetailRow once for each row. Every amount goes through setTextWithDesensitize with the eye
 * state read once at that moment, and tapping a clickable row runs its callback and then dismisses
 * the sheet.
 */
package com.dordevo.trade.account.security.accountinfo.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import binding2.DialogMarginInterestDetailBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.expand.toResStr

/**
 * 融资和借贷详情Dialog
 * 利息名称 + 利息总金额 + 两个利息明细
 */
@Instrumented
class MarginInterestDetailDialog : BaseBottomSheetDialogFragment() {

    /**
     * Holds the view binding only between onCreateContentView and onDestroyView; the methods below
     * check it for null and return early rather than read binding.
     */
    private var _binding: DialogMarginInterestDetailBinding? = null
    /**
     * Throws if read while _binding is null, so it is only read right after inflate.
     */
    private val binding get() = _binding!!

    // 传入的参数
    private var currencyName: String = ""
    /**
     * These fields are set only by show before the fragment is added and are not kept in
     * arguments, so a fragment recreated by the system starts from these defaults: empty text, not
     * clickable and no callbacks.
     */
    private var totalAmount: String = ""
    private var financingInterest: String = ""
    private var shortSellingInterest: String = ""
    private var financingInterestClickable: Boolean = false
    private var shortSellingInterestClickable: Boolean = false

    private var onFinancingClick: (() -> Unit)? = null
    private var onShortSellingClick: (() -> Unit)? = null

    override val title: String get() = R.string.trade_app_10_198.toResStr()

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = DialogMarginInterestDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onContentViewCreated(contentView: View) {
        super.onContentViewCreated(contentView)
        
        populateContent()
    }
    
    /**
     * 填充内容
     */
    private fun populateContent() {
        val bind = _binding ?: return
        
        // 币种
        bind.tvCurrencyLabel.text = "${R.string.trade_app_10_198.toResStr()}·${currencyName}"
        
        // 利息总金额
        bind.tvTotalAmount.setTextWithDesensitize(!EyeStateManager.isOpenEye.value, totalAmount)
        
        // 动态添加明细项，不可点击时不设置点击回调
        addDetailRow(
            R.string.trade_app_10_199.toResStr(),
            financingInterest,
            financingInterestClickable,
            if (financingInterestClickable) onFinancingClick else null
        )
        addDetailRow(
            R.string.trade_app_10_200.toResStr(),
            shortSellingInterest,
            shortSellingInterestClickable,
            if (shortSellingInterestClickable) onShortSellingClick else null
        )
    }
    
    /**
     * 添加明细行
     */
    private fun addDetailRow(
        label: String,
        amount: String,
        clickable: Boolean,
        onClick: (() -> Unit)?
    ) {
        val bind = _binding ?: return
        // Inflated with attachToRoot false, so the row gets llDetailList's layout params but is
        // attached only by the addView at the end.
        val itemView = layoutInflater.inflate(R.layout.trade_item_dialog_detail_row, bind.llDetailList, false)
        
        itemView.findViewById<TextView>(R.id.tvLabel).text = label
        val tvAmount = itemView.findViewById<TextView>(R.id.tvAmount)
        tvAmount.setTextWithDesensitize(!EyeStateManager.isOpenEye.value, amount)
        // The amount uses hs_text_second only when the eye is open and the row is not clickable;
        // every other case, including a hidden amount, uses hs_text_primary. Example: eye open and
        // financingInterestClickable false gives the second colour.
        tvAmount.setTextColor(ResourceUtils.getColor(if (EyeStateManager.isOpenEye.value && !clickable) R.color.hs_text_second
        else R.color.hs_text_primary))
        
        val ivArrow = itemView.findViewById<View>(R.id.ivArrow)
        ivArrow.visibility = if (clickable) View.VISIBLE else View.GONE
        
        // onClick is non-null only for a clickable row, because populateContent passes null
        // otherwise; the callback runs before dismiss.
        if (onClick != null) {
            itemView.setOnClickListener {
                onClick()
                dismiss()
            }
        } else {
            // Clears any listener and sets isClickable false, so taps on a non-clickable row do
            // nothing.
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        }
        
        bind.llDetailList.addView(itemView)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * Both callbacks are required here, but each one is reached only if its clickable flag is
         * true.
         */
        fun show(
            fm: FragmentManager,
            currencyName: String,
            totalAmount: String,
            financingInterest: String,
            shortSellingInterest: String,
            financingInterestClickable: Boolean,
            shortSellingInterestClickable: Boolean,
            onFinancingClick: () -> Unit,
            onShortSellingClick: () -> Unit
        ) {
            MarginInterestDetailDialog().apply {
                this.currencyName = currencyName
                this.totalAmount = totalAmount
                this.financingInterest = financingInterest
                this.shortSellingInterest = shortSellingInterest
                this.financingInterestClickable = financingInterestClickable
                this.shortSellingInterestClickable = shortSellingInterestClickable
                this.onFinancingClick = onFinancingClick
                this.onShortSellingClick = onShortSellingClick
            }.show(fm, "MarginInterestDetailDialog")
        }
    }
}
