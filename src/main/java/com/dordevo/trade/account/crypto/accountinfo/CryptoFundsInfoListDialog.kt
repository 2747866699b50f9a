/*
 * Bottom sheet listing frozen-fund details, sharing CryptoAccountInfoVM with its parent fragment
 * so it reads the presenter's already-loaded account info. Once the content view exists,
 * bindDetails takes a single snapshot of that info, fills the header total and inflates one row
 * per freeze item per currency into llDetailList. Every amount is masked when EyeStateManager's
 * eye state is closed. The binding lives only between onCreateContentView and onDestroyView, and
 * the helpers return early when it is null.
 */
package com.dordevo.trade.account.crypto.accountinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import binding2.FrozenFundDetailDialogBinding
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize as setMaskedText
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment

/**
 * 资金信息列表弹窗
 */
class CryptoFundsInfoListDialog : BaseBottomSheetDialogFragment() {

    /**
     * requireParentFragment throws if the dialog is not hosted under a fragment, so show() needs
     * that fragment's child FragmentManager.
     */
    private val viewModel: CryptoAccountInfoVM by viewModels({ requireParentFragment() })

    override val title: String get() = MR.strings.trade_app_1_32.toLocal()

    private var _binding: FrozenFundDetailDialogBinding? = null

    /**
     * Throws if called before onCreateContentView or after onDestroyView.
     */
    private fun requireBinding() = _binding!!

    private fun bindingOrNull() = _binding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = FrozenFundDetailDialogBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onContentViewCreated(contentView: View) {
        super.onContentViewCreated(contentView)
        bindDetails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun bindDetails() {
        val b = bindingOrNull() ?: return
        // Reads the flow's current value once; later emissions do not re-render the sheet.
        val data = viewModel.presenter.accountInfoUiFlow.value
        val currency = viewModel.presenter.getCurrentCurrency()
        b.tvCurrencyLabel.text = "${MR.strings.trade_app_10_247.toLocal()}·${currency}"
        val isMasked = !EyeStateManager.isOpenEye.value
        // A null total still renders the currency, e.g. null with "USD" gives " USD".
        b.tvTotalAmount.setMaskedText(isMasked, "${data.totalFreezeAmount ?: ""} $currency")
        // Null map or lists yield no rows; two currencies with three freeze items each yield six
        // rows.
        data.detailMap?.currencyDetails?.forEach { currencyDetail ->
            val currencyCode = currencyDetail.currencyCode
            currencyDetail.detail.freezeItemList?.forEach { freezeItem ->
                addDetailRow(
                    "${CurrencyType.findCurrencyName(currencyCode).orEmpty()}${freezeItem.itemName.orEmpty()}",
                    "${freezeItem.itemValue.orEmpty()} $currencyCode",
                )
            }
        }
    }

    private fun addDetailRow(label: String, amount: String) {
        val b = bindingOrNull() ?: return
        // Inflated with attachToRoot false so the parent's layout params apply, then attached by
        // addView below.
        val row = layoutInflater.inflate(
            R.layout.trade_item_dialog_detail_row,
            b.llDetailList,
            false,
        )
        row.findViewById<TextView>(R.id.tvLabel).text = label
        // Mask state is read per row at bind time and not updated if the eye toggles later.
        row.findViewById<TextView>(R.id.tvAmount).setMaskedText(!EyeStateManager.isOpenEye.value, amount)
        row.findViewById<View>(R.id.ivArrow).visibility = View.GONE
        b.llDetailList.addView(row)
    }

    companion object {

        fun show(fm: FragmentManager) = CryptoFundsInfoListDialog().show(fm, "CryptoFundsInfoListDialog")
    }
}
