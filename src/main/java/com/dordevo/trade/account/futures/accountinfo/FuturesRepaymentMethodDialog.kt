/*
 * Shows a bottom-sheet dialog listing two ways to repay a futures debt: a fund transfer, or a
 * foreign-currency transfer or exchange. The companion show() sets the currency, the debt amount
 * and both click callbacks on a new instance before showing it. The base class then calls
 * onCreateContentView to inflate the binding and onContentViewCreated to fill it. The binding
 * field is valid only from inflation until onDestroyView clears it.
 */
package com.dordevo.trade.account.futures.accountinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import binding2.DialogFuturesRepaymentMethodBinding
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize as setMaskedText
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.draledor.expand.toResStr

/**
 * 期货清偿-选择汇款方式弹窗
 *
 * @property currencyCode 币种代码
 * @property debtAmount 负债总额
 */
class FuturesRepaymentMethodDialog : BaseBottomSheetDialogFragment() {

    /** 币种代码 */
    private var currencyCode: String = ""

    /** 负债总额 */
    private var debtAmount: String = ""

    /** ViewBinding */
    private var binding: DialogFuturesRepaymentMethodBinding? = null

    /** 非空绑定 */
    private fun getBindingNonNull(): DialogFuturesRepaymentMethodBinding {
        // Throws if called before onCreateContentView or after onDestroyView, because binding is
        // null outside that window.
        return binding!!
    }

    /** 可空绑定 */
    private fun getBindingOrNull(): DialogFuturesRepaymentMethodBinding? {
        return binding
    }

    /** 资金调拨回调 */
    private var onFundTransferClick: (() -> Unit)? = null

    /** 外币兑换回调 */
    private var onExchangeClick: (() -> Unit)? = null

    companion object {
        fun show(
            fm: FragmentManager,
            currencyCode: String,
            debtAmount: String,
            onFundTransferClick: () -> Unit,
            onExchangeClick: () -> Unit,
        ) {
            // The values are assigned to the new instance's fields, not passed as arguments, so
            // they must be set here before show() runs.
            FuturesRepaymentMethodDialog().apply {
                this.currencyCode = currencyCode
                this.debtAmount = debtAmount
                this.onFundTransferClick = onFundTransferClick
                this.onExchangeClick = onExchangeClick
            }.show(fm, "FuturesRepaymentMethodDialog")
        }
    }

    /**
     * 弹窗标题
     */
    override val title: String get() = R.string.trade_app_10_201.toResStr()

    /**
     * 内容视图创建完成
     */
    override fun onContentViewCreated(contentView: View) {
        super.onContentViewCreated(contentView)
        // Runs after super so the base class has finished its own setup before the views are
        // filled in.
        bindViews()
    }

    /**
     * 创建内容视图
     */
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        // attachToParent is false because the root is returned to the caller rather than added to
        // container here.
        binding = DialogFuturesRepaymentMethodBinding.inflate(inflater, container, false)
        return getBindingNonNull().root
    }

    /**
     * 绑定视图
     */
    private fun bindViews() {
        // Stops without doing anything if the view is already gone, so late calls cannot crash.
        val binding = getBindingOrNull() ?: return

        // 币种标签
        binding.tvCurrencyLabel.text = R.string.trade_app_10_202.toResStr() + "·" + currencyCode

        // 负债总额（遵循眼睛状态设置）
        val isOpenEyes = EyeStateManager.isOpenEye.value
        // The eye state is read once when the views are bound, so later toggles do not update this
        // text while the dialog is open; a closed eye shows the masked form.
        binding.tvTotalAmount.setMaskedText(
            isDesensitized = !isOpenEyes,
            actualValue = debtAmount,
        )

        // 方式一：资金调拨汇款
        binding.llFundTransferRepayment.setOnClickListener {
            // The callback runs first and the dialog then closes; if no callback was set, the
            // dialog still closes.
            onFundTransferClick?.invoke()
            dismiss()
        }

        // 方式二：外币调拨或兑换
        binding.llCurrencyExchangeRepayment.setOnClickListener {
            onExchangeClick?.invoke()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding view references after its view is
        // destroyed.
        binding = null
    }
}
