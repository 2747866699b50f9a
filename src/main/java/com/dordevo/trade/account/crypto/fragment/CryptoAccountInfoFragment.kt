/*
 * Shows a crypto account's asset summary screen, hosted in a TransCommonActivity started through
 * start. onCreateView inflates the binding, fills the fixed row labels and then subscribes to the
 * view model. Each asset UI model the view model emits is flattened by convertToAccountAssetDetail
 * into an AccountAssetDetail, and bindAssetDetail writes it into four AssetsDividerBinding rows
 * through the extension functions at the end of the file. Every requestState emission ends the
 * pull-to-refresh animation, and each return to visibility after the first triggers a reload.
 */
package com.dordevo.trade.account.crypto.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import trade.binding.CryptoAccountInfoBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.hs.kmp.biz.flow.observeSticky
import com.dordevo.trade.account.crypto.vm.CryptoAccountInfoVM
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.hs.kmp.biz.trade.assets.presentation.crypto.accountinfo.CryptoAccountInfoUiModel
import com.dordevo.trade.CurrencyType
import trade.binding.AssetsDividerBinding

@Instrumented
class CryptoAccountInfoFragment : HsLoadDataFragment() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context returns silently without opening anything.
            if (context == null) return
            // The host shows no title bar of its own; the fragment's layout carries hsTitleBar,
            // which setupSummaryViews styles.
            TransCommonActivity.TransCommonConfigBuilder()
                .setTitleBar(false)
                .setTargetClass(CryptoAccountInfoFragment::class.java)
                .start3(context)
        }
    }

    /**
     * Scoped to this fragment and also returned by the viewModel override, so the base class and
     * this code share one instance.
     */
    private val vm by viewModels<CryptoAccountInfoVM>()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
     * onAttachRefreshLayout and observeViewModel must run after inflation.
     */
    private lateinit var mBinding: CryptoAccountInfoBinding
    /**
     * Built on the first click of the frozen row, so the currency code is read once at that moment
     * and reused afterwards.
     */
    private val fundsInfoDialog by lazy { CryptoFundsInfoListDialog(vm.logic.currencyType.code) }

    private fun observeViewModel() {
        // Each emitted UI model is converted and rebound in full, replacing all values shown in
        // the four rows.
        vm.logic.assetUiFlow.observeSticky(viewLifecycleOwner) { uiModel ->
            bindAssetDetail(convertToAccountAssetDetail(uiModel))
        }
        // Every emission ends the refresh animation, whatever the state holds, so a failed request
        // also stops the spinner.
        vm.logic.requestState
            .onEach { mBinding.refreshLayout.finishRefresh() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The first visibility is left to the base class; each later one reloads through onRefresh.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (!isFirst) {
            onRefresh()
        }
    }

    /**
     * Supplies the base class with the layout it drives; footer follow is turned off for the
     * no-more-data state.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        val refreshLayout = mBinding.refreshLayout
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false)
        return refreshLayout
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        mBinding = CryptoAccountInfoBinding.inflate(inflater, container, false)
        // Labels are set before observing, so a sticky value that arrives at once lands on rows
        // that are already configured.
        setupSummaryViews()
        observeViewModel()
        return mBinding.root
    }

    private fun setupSummaryViews() {
        StatusBarUtils.applyStatusBar(requireActivity())
        StatusBarUtils.adjustForStatusBar(mBinding.hsTitleBar)
        StatusBarUtils.setLightStatusBar(requireActivity(), false)
        mBinding.hsTitleBar.tittleText.setTextColor(Color.WHITE)
        mBinding.hsTitleBar.leftImage.setImageResource(com.dordevo.trade.R.drawable.icon_back_white)
        // The heading embeds the view model's currency name into the formatted resource string.
        mBinding.tvTotalAsserts.text =
            toResStr(
                com.dordevo.trade.R.string.ts_fund_total_asserts,
                vm.logic.currencyType.currencyName
            )
        // No listener is passed here, so each row starts with its arrow hidden and groupAssets
        // gone until bindAssetDetail runs.
        mBinding.assetSummaryView.setupAssetSummaryLabels(
            toResStr(com.dordevo.trade.R.string.trade_app_1_21),
            toResStr(com.dordevo.trade.R.string.trade_app_1_4),
            toResStr(com.dordevo.trade.R.string.trade_app_1_5),
            toResStr(com.dordevo.trade.R.string.trade_app_1_9),
        )
        // The blank second label leaves that column empty in the three per-currency rows.
        mBinding.cashSummaryView.setupAssetSummaryLabels(
            toResStr(com.dordevo.trade.R.string.trade_app_1_5),
            "",
            toResStr(com.dordevo.trade.R.string.trade_app_1_8),
            toResStr(com.dordevo.trade.R.string.trade_app_1_7),
        )
        mBinding.cashCanUseSummaryView.setupAssetSummaryLabels(
            toResStr(com.dordevo.trade.R.string.trade_app_1_22),
            "",
            toResStr(com.dordevo.trade.R.string.trade_app_1_23),
            toResStr(com.dordevo.trade.R.string.trade_app_1_24),
        )
        mBinding.powerSummaryView.setupAssetSummaryLabels(
            toResStr(com.dordevo.trade.R.string.trade_app_1_25),
            "",
            toResStr(com.dordevo.trade.R.string.trade_app_1_26),
            toResStr(com.dordevo.trade.R.string.trade_app_1_27),
        )
    }

    /**
     * Only the summary row gets showGroup true and possibly a listener; the other three rows take
     * the defaults, so their group and arrow are hidden on every bind.
     */
    private fun bindAssetDetail(accountAssetDetail: AccountAssetDetail) {
        mBinding.tvAssetsValue.text = accountAssetDetail.netAssetValue
        // Only frozen amounts open the funds detail dialog
        val freezeListener =
            if (accountAssetDetail.isFreezeItem) {
                View.OnClickListener { view ->
                    MethodInfo.onClickEventEnter(view, CryptoAccountInfoFragment::class.java)
                    fundsInfoDialog.show(childFragmentManager)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    MethodInfo.onClickEventEnd()
                }
            } else {
                null
            }
        mBinding.assetSummaryView.setupAssetSummaryValues(
            "",
            accountAssetDetail.totalMarketValue,
            accountAssetDetail.totalCash,
            accountAssetDetail.frozenAmount,
            true,
            freezeListener,
        )
        mBinding.cashSummaryView.setupAssetSummaryValues(
            "",
            "",
            accountAssetDetail.cashHkd,
            accountAssetDetail.cashUsd,
        )
        mBinding.cashCanUseSummaryView.setupAssetSummaryValues(
            "",
            "",
            accountAssetDetail.availableHkd,
            accountAssetDetail.availableUsd,
        )
        mBinding.powerSummaryView.setupAssetSummaryValues(
            "",
            "",
            accountAssetDetail.buyingPowerHkd,
            accountAssetDetail.buyingPowerUsd,
        )
    }

    override val viewModel: CryptoAccountInfoVM
        get() = vm
}

/**
 * Writes a title and three labels into one divider row and sets the shared group and arrow state,
 * so each call overwrites what an earlier setup or values call left.
 */
fun AssetsDividerBinding.setupAssetSummaryLabels(
    title: String,
    label1: String,
    label2: String,
    label3: String,
    showGroup: Boolean = false,
    clickListener: View.OnClickListener? = null
) {
    textTitle.text = title
    textLabel1.text = label1
    textLabel2.text = label2
    textLabel3.text = label3

    // The default false hides groupAssets, so a caller that omits showGroup collapses the group.
    groupAssets.visibility = if (showGroup) View.VISIBLE else View.GONE

    // A listener shows the arrow and makes the whole clickable area respond; without one the row
    // is made inert.
    if (clickListener != null) {
        imageArrow.visibility = View.VISIBLE
        viewClickable.setOnClickListener(clickListener)
        viewClickable.isClickable = true
    } else {
        hideArrow()
    }
}

/**
 * Same contract as setupAssetSummaryLabels but for the value text views; null values are accepted
 * and written as given.
 */
fun AssetsDividerBinding.setupAssetSummaryValues(
    title: String?,
    value1: String?,
    value2: String?,
    value3: String?,
    showGroup: Boolean = false,
    clickListener: View.OnClickListener? = null
) {
    textValueTitle.text = title
    textValue1.text = value1
    textValue2.text = value2
    textValue3.text = value3

    groupAssets.visibility = if (showGroup) View.VISIBLE else View.GONE

    if (clickListener != null) {
        imageArrow.visibility = View.VISIBLE
        viewClickable.setOnClickListener(clickListener)
        viewClickable.isClickable = true
    } else {
        hideArrow()
    }
}

/**
 * Hides the arrow and disables clicks but keeps any old listener attached, which stays inert while
 * isClickable is false.
 */
private fun AssetsDividerBinding.hideArrow() {
    imageArrow.visibility = View.GONE
    viewClickable.isClickable = false
}

/**
 * Arguments are positional, so their order must match AccountAssetDetail's constructor: totals and
 * the freeze flag first, then HKD and USD pairs for cash, withdrawable cash and enable balance.
 */
fun convertToAccountAssetDetail(assetUiModel: CryptoAccountInfoUiModel): AccountAssetDetail {
    return AccountAssetDetail(
        assetUiModel.netAsset,
        assetUiModel.totalMV,
        assetUiModel.cash,
        assetUiModel.totalFreezeAmount,
        assetUiModel.totalFreezeAmountClickable,
        assetUiModel.getCashOfCurrency(CurrencyType.HKD.code),
        assetUiModel.getCashOfCurrency(CurrencyType.USD.code),
        assetUiModel.getCashCanWithDrawOfCurrency(CurrencyType.HKD.code),
        assetUiModel.getCashCanWithDrawOfCurrency(CurrencyType.USD.code),
        assetUiModel.getEnableBalanceOfCurrency(CurrencyType.HKD.code),
        assetUiModel.getEnableBalanceOfCurrency(CurrencyType.USD.code)
    )
}
