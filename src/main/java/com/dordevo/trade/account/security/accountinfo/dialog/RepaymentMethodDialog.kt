/*
 * Shows a bottom sheet with the debt currency, the debt total and two choices, deposit repayment
 * and currency-exchange repayment. show() fills the fields and shows the dialog, and
 * onContentViewCreated then calls populateContent, which writes the texts and wires both choices.
 * Picking either choice runs its callback, if one is set, and then dismisses the sheet.
 */
package com.dordevo.trade.account.security.accountinfo.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import binding2.RepaymentMethodBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.draledor.expand.toResStr

/**
 * 选择还款方式Dialog
 * 显示币种、总金额、存入还款、币种兑换还款选项
 */
@Instrumented
class RepaymentMethodDialog : BaseBottomSheetDialogFragment() {

    private var _binding: RepaymentMethodBinding? = null
    private val binding get() = _binding!!

    // 传入的参数
    private var currencyCode: String = ""
    /**
     * Set only by show and not kept in arguments, so a recreated fragment shows empty text and has
     * null callbacks.
     */
    private var debtAmount: String = ""

    private var onDepositClick: (() -> Unit)? = null
    private var onExchangeClick: (() -> Unit)? = null

    override val title: String get() = R.string.trade_app_10_201.toResStr()

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = RepaymentMethodBinding.inflate(inflater, container, false)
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
        // Returns without filling anything if the view is already gone.
        val bind = _binding ?: return
        
        // 债务币种
        bind.currencyLabel.text = "${R.string.trade_app_10_202.toResStr()}·${currencyCode}"
        
        // 债务总额
        bind.totalAmount.setTextWithDesensitize(!EyeStateManager.isOpenEye.value, debtAmount)
        
        // 设置点击事件
        bind.depositRepayment.setOnClickListener {
            // The callback is null until show assigns it, and then the tap only closes the sheet;
            // when set, it runs before dismiss.
            onDepositClick?.invoke()
            dismiss()
        }
        
        bind.currencyExchangeRepayment.setOnClickListener {
            onExchangeClick?.invoke()
            dismiss()
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view tree is not held after the view is destroyed, because the
        // fragment object can outlive its view.
        _binding = null
    }

    companion object {
        fun show(
            fm: FragmentManager,
            currencyCode: String,
            debtAmount: String,
            onDepositClick: () -> Unit,
            onExchangeClick: () -> Unit
        ) {
            RepaymentMethodDialog().apply {
                this.currencyCode = currencyCode
                this.debtAmount = debtAmount
                this.onDepositClick = onDepositClick
                this.onExchangeClick = onExchangeClick
            }.show(fm, "RepaymentMethodDialog")
        }
    }
}
