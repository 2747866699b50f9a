/*
 * Shows a full-screen dialog that splits a net inflow figure into cash deposits and withdrawals,
 * stock in and out, and transfers in and out. initViews wires the close button, builds a tip line
 * with two clickable phrases, then gets an AssetChartTotalAssetVM through the parent fragment and
 * observes its netDepositDetailLD. Each NetDeposit it emits rewrites all ten amount fields through
 * bindNetDeposit. setTitle2 and currencyText are only read while views are bound or amounts are
 * formatted, so they should be set before the content is built.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui.widget

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.myprofit.bean.NetDeposit
import com.dordevo.analysis.assetanalysis.myprofit.vm.AssetChartTotalAssetVM
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatAmountSign
import com.dordevo.trade.common.widget.dialog.CommonDialogFragment
import com.draledor.stock.config.getH5Url
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.setSpannable
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMarginBottom
import app.ui.binding.AccountNetDepositDialogBinding
import app.invest.InvestTipProvider
import router.ProviderHub
import app.ui.ScreenUtils

class NetDepositDetailDialog : CommonDialogFragment<Int>() {
    private lateinit var mBinding: AccountNetDepositDialogBinding
    private var totalAssetVM: AssetChartTotalAssetVM? = null
    private var title2: String? = null
    /**
     * Appended after every formatted amount and read on each bind, so a change after showing only
     * appears on the next LiveData emission.
     */
    var currencyText: String = ""
        set(value) {
            field = value
        }

    /**
     * Runs at construction, so the base dialog is already set up without title or buttons, full
     * screen, on the foreground colour, before any view is created.
     */
    init {
        setHideTitle(true)
        hideButtons(true, true, true)
        setBackground(ColorDrawable(ResourceToolExt.getColor(R.color.hs_foreground)))
        setFullScreen(true)
        setFillContent(true)
    }

    fun setTitle2(title2: String?) {
        this.title2 = title2
    }

    /**
     * Always returns 0, whatever way the dialog closes.
     */
    override fun getConfirmResult(): Int {
        return 0
    }

    override fun getContentView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        mBinding = AccountNetDepositDialogBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initViews(root: View) {
        mBinding.tvNetDepositTime.text = title2
        mBinding.closeButton.setOnClickListener(this::onCloseClick)
        // The bottom margin is 60dp plus the navigation bar height, so the button sits above that
        // bar; it is skipped while no activity is attached.
        if (activity != null) {
            mBinding.closeButton.setMarginBottom(
                    dpToPxInt(60) + ScreenUtils.getNavigationBarHeight(activity),
                    false
            )
        }
        val capitalRecordText =
                ResourceToolExt.toResStr(R.string.ts_capital_record)
        val stockInOutListText =
                ResourceToolExt.toResStr(R.string.stock_in_out_list_tv)
        // The tip string embeds both link texts, so the setSpannable calls below can find them as
        // substrings.
        val detailTipsText = ResourceToolExt.toResStr(
                R.string.ts_net_deposit_detail_tips,
                capitalRecordText,
                stockInOutListText
        )
        var spannableString = SpannableString(detailTipsText)
        // setSpannable returns the spannable, and the result is reassigned so the second link is
        // added on top of the first.
        spannableString = spannableString.setSpannable(capitalRecordText,
                ResourceToolExt.getColor(R.color.hs_link), false
        ) { onServiceAgreementClick() }
        spannableString = spannableString.setSpannable(stockInOutListText,
                ResourceToolExt.getColor(R.color.hs_link), false
        ) { onProvisionClick(it) }
        mBinding.tvTips.text = spannableString
        // Without LinkMovementMethod the clickable spans would not receive taps.
        mBinding.tvTips.movementMethod = LinkMovementMethod.getInstance()
        // With no parent fragment, totalAssetVM stays null, nothing is observed and the fields
        // keep their null-formatted values.
        totalAssetVM = parentFragment?.createVM(AssetChartTotalAssetVM::class.java)
        totalAssetVM?.netDepositDetailLD?.observe(viewLifecycleOwner, this::onNetDepositChanged)
        // Fills every field from a null NetDeposit before any data arrives.
        bindNetDeposit(null)
        subscribeAds()
    }

    private fun onNetDepositChanged(netDeposit: NetDeposit?) {
        bindNetDeposit(netDeposit)
    }

    private fun bindNetDeposit(netDeposit: NetDeposit?) {
        // Only the net totals carry a sign; the gross legs are formatted without one.
        mBinding.tvNetDepositTotalValue.text = formatAmount(netDeposit?.netInflow, true)
        mBinding.tvNetDepositValue.text = formatAmount(netDeposit?.netDeposit, true)
        mBinding.tvDepositValue.text = formatAmount(netDeposit?.deposit)
        mBinding.tvWithdrawValue.text = formatAmount(netDeposit?.withdrawal)
        mBinding.tvNetStockInValue.text = formatAmount(netDeposit?.netStockIn, true)
        mBinding.tvStockInValue.text = formatAmount(netDeposit?.stockIn)
        mBinding.tvStockOutValue.text = formatAmount(netDeposit?.stockOut)
        mBinding.tvNetTransferInValue.text = formatAmount(netDeposit?.netTransferIn, true)
        mBinding.tvTransferInValue.text = formatAmount(netDeposit?.transferIn)
        mBinding.tvTransferOutValue.text = formatAmount(netDeposit?.transferOut)
    }

    /**
     * Joins the formatted value and currencyText with one space; with currency "USD" the result is
     * "<formatted value> USD", and an empty currencyText leaves a trailing space.
     */
    private fun formatAmount(value: String?, showSign: Boolean = false): String {
        return String.format(
                "%s %s",
                if (showSign) {
                    value.formatAmountSign(true)
                } else {
                    value.formatAmount(true)
                },
                currencyText
        )
    }


    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun openUrl(url: String) {
        ProviderHub.openLiveUrl(context, url)
    }

    /**
     * Linked to the capital record phrase; opens the "serviceAgreement" H5 URL through the trade
     * provider, and does nothing when that URL is empty.
     */
    private fun onServiceAgreementClick() {
        val url = getH5Url("serviceAgreement")
        if (url.isNotEmpty() == true) {
            val tradeProvider = ProviderHub.getTradeProvider()

            tradeProvider.openTradeUrl(activity, url)
        }
    }

    /**
     * Linked to the stock in/out phrase; the "provisionStatement" URL only decides whether the
     * stock money record screen opens and is not passed to it.
     */
    private fun onProvisionClick(view: View) {
        val url = getH5Url("provisionStatement")

        if (url.isNotEmpty()) {
            ProviderHub.openStockMoneyRecord(view.context)
        }
    }

    /**
     * When tip 163 has a non-empty redirectUrl, the description becomes clickable and gets a
     * trailing icon; with no tip or an empty URL it stays as it is.
     */
    private fun subscribeAds() {
        InvestTipProvider.getInstance().queryTip(163) {
            it?.let { dataBean ->
                val url = dataBean.redirectUrl
                if (!url.isNullOrEmpty()) {
                    mBinding.tvDescription.onMultiClickWithDefaults {
                        openUrl(url)
                    }
                    ResourceToolExt.getDrawable(
                            R.drawable.icon_accumulative_return_rate_detail,
                            context
                    )?.let {
                        // Three spaces are appended and the drawable covers the last two
                        // characters, leaving one space as a gap; for "ABC   " (length 6) the icon
                        // spans indices 4 to 6.
                        val text =
                                ResourceToolExt.toResStr(R.string.ts_net_deposit_description) + "   "
                        val spannableString =
                                SpannableString(
                                        text
                                )
                        spannableString.setSpannable(it,
                                text.length - 2,
                                text.length
                        )
                        mBinding.tvDescription.text = spannableString
                    }
                }
            }
        }
    }
}
