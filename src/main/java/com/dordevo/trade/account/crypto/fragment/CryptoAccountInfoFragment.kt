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

@Instrumented
class CryptoAccountInfoFragment : HsLoadDataFragment() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context makes this a silent no-op.
            if (context == null) return
            TransCommonActivity.TransCommonConfigBuilder()
                .setTitleBar(false)
                .setTargetClass(CryptoAccountInfoFragment::class.java)
                .start3(context)
        }
    }

    private val vm by viewModels<CryptoAccountInfoVM>()
    private lateinit var mBinding: CryptoAccountInfoBinding
    /**
     * Created once on first click, so the currency code is read then and the same dialog instance
     * is reused for every later click.
     */
    private val fundsInfoDialog by lazy { CryptoFundsInfoListDialog(vm.logic.currencyType.code) }

    private fun observeViewModel() {
        // Sticky observation replays the latest asset state when the view is recreated, so values
        // show without waiting for a new request.
        observeSticky(vm.logic.assetUiFlow, viewLifecycleOwner) { uiModel ->
            bindAssetDetail(uiModel.convertToAccountAssetDetail())
        }
        // Any emission of requestState ends the pull-to-refresh animation, so the indicator stops
        // whatever the request outcome.
        vm.logic.requestState
            .onEach { mBinding.refreshLayout.finishRefresh() }
            .launchIn(lifecycleScope)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Only later visits reload; the first time the page becomes visible does not call
        // onRefresh here.
        if (!isFirst) {
            onRefresh()
        }
    }

    /**
     * Reads mBinding, so this must run after onCreateView has inflated it; an earlier call would
     * throw on the uninitialised lateinit.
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
        // Inflated first because setupSummaryViews and observeViewModel both touch mBinding.
        mBinding = CryptoAccountInfoBinding.inflate(inflater, container, false)
        setupSummaryViews()
        observeViewModel()
        return mBinding.root
    }

    private fun setupSummaryViews() {
        StatusBarUtils.setTransparentStatusBar(activity)
        StatusBarUtils.setTitleBarInset(mBinding.titleBar)
        // Light status bar text, matching the white title and back icon below.
        statusbar.StatusBarHelper.setStatusBarDarkText(requireActivity(), false)
        mBinding.titleBar.tittleText.setTextColor(Color.WHITE)
        mBinding.titleBar.leftImage.setImageResource(com.dordevo.trade.R.drawable.icon_back_white)
        mBinding.totalAssetsText.text =
            toResStr(
                com.dordevo.trade.R.string.ts_fund_total_asserts,
                vm.logic.currencyType.langCurrencyName
            )
        setupSummaryItem(
            mBinding.assetSummaryView,
            toResStr(com.dordevo.trade.R.string.trade_app_1_21),
            toResStr(com.dordevo.trade.R.string.trade_app_1_4),
            toResStr(com.dordevo.trade.R.string.trade_app_1_5),
            toResStr(com.dordevo.trade.R.string.trade_app_1_9),
        )
        // The cash, available and buying power rows pass an empty second label and empty first two
        // values.
        setupSummaryItem(
            mBinding.cashSummaryView,
            toResStr(com.dordevo.trade.R.string.trade_app_1_5),
            "",
            toResStr(com.dordevo.trade.R.string.trade_app_1_8),
            toResStr(com.dordevo.trade.R.string.trade_app_1_7),
        )
        setupSummaryItem(
            mBinding.cashCanUseSummaryView,
            toResStr(com.dordevo.trade.R.string.trade_app_1_22),
            "",
            toResStr(com.dordevo.trade.R.string.trade_app_1_23),
            toResStr(com.dordevo.trade.R.string.trade_app_1_24),
        )
        setupSummaryItem(
            mBinding.powerSummaryView,
            toResStr(com.dordevo.trade.R.string.trade_app_1_25),
            "",
            toResStr(com.dordevo.trade.R.string.trade_app_1_26),
            toResStr(com.dordevo.trade.R.string.trade_app_1_27),
        )
    }

    private fun bindAssetDetail(accountAssetDetail: AccountAssetDetail) {
        mBinding.assetsValueText.text = accountAssetDetail.netAssetValue
        // Only frozen amounts open the funds detail dialog
        val freezeListener =
            if (accountAssetDetail.isFreezeItem) {
                // MethodInfo enter and end bracket the click body and must stay paired around it.
                View.OnClickListener { view ->
                    MethodInfo.onClickEventEnter(view, CryptoAccountInfoFragment::class.java)
                    fundsInfoDialog.show(childFragmentManager)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    MethodInfo.onClickEventEnd()
                }
            } else {
                // When nothing is frozen, no click listener is passed for the frozen amount.
                null
            }
        setupAssetSummaryValues(
            mBinding.assetSummaryView,
            "",
            accountAssetDetail.totalMarketValue,
            accountAssetDetail.totalCash,
            accountAssetDetail.frozenAmount,
            true,
            freezeListener,
        )
        setupAssetSummaryValues(
            mBinding.cashSummaryView,
            "",
            "",
            accountAssetDetail.cashHkd,
            accountAssetDetail.cashUsd,
        )
        setupAssetSummaryValues(
            mBinding.cashCanUseSummaryView,
            "",
            "",
            accountAssetDetail.availableHkd,
            accountAssetDetail.availableUsd,
        )
        setupAssetSummaryValues(
            mBinding.powerSummaryView,
            "",
            "",
            accountAssetDetail.buyingPowerHkd,
            accountAssetDetail.buyingPowerUsd,
        )
    }

    override fun getViewModel(): CryptoAccountInfoVM {
        return vm
    }
}
