/*
 * Shows the margin risk level of one futures account: a risk gauge, a status text and colour, an
 * evaluation line, and four expandable rows for asset risk, initial margin, maintenance margin and
 * the margin call line. LaunchHelper.start packs the money type and the account bean into a Bundle
 * and opens this fragment inside TransCommonActivity, and initViewModel reads both back into
 * FuturesRiskLevelVM. onCreateView inflates the binding, fills the title and currency, and
 * observes futureAccountLD, so each account the view model emits is drawn by renderAccount. Pull
 * to refresh is on and load more is off.
 */
package com.dordevo.trade.futures.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import trade.binding.TsFragmentFutureRiskLevelBinding
import com.dordevo.trade.R
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.RiskViewLayout
import com.dordevo.trade.futures.bean.FuturesAccountBean
import com.dordevo.trade.futures.vm.FuturesRiskLevelVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.createVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FuturesRiskLevelFragment : HsPullLoadFragment<FuturesRiskLevelVM>() {
    private lateinit var mBinding: TsFragmentFutureRiskLevelBinding

    override fun initViewModel(): FuturesRiskLevelVM {
        return createVM(this, FuturesRiskLevelVM::class.java).apply {
            moneyType = arguments?.getString(KEY_MONEY_TYPE)
            // The safe cast turns a missing argument, or one of another type, into null, and that
            // null is passed to setFutureAccount.
            setFutureAccount((arguments?.getSerializable(KEY_FUTURE_ACCOUNT)) as? FuturesAccountBean)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mBinding is lateinit and is set only here, so onAttachRefreshLayout and renderAccount
        // must run after onCreateView or they throw UninitializedPropertyAccessException.
        mBinding = TsFragmentFutureRiskLevelBinding.inflate(inflater, container, false)
        setupTitleAndUnit()
        observeFutureAccount()
        return mBinding.root
    }

    private fun setupTitleAndUnit() {
        getHsTitleBar()?.setTitleText(ResourceUtils.getStringById(R.string.ts_risk_level_title))
        // The currency label formats ts_ccy with the unit the view model derives, and is set once
        // when the view is created.
        mBinding.tvCurrency.text = R.string.ts_ccy.toResStr(viewModel.getMoneyUnit())
    }

    private fun observeFutureAccount() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so an
        // emission never reaches a binding from an earlier view.
        viewModel.futureAccountLD.observe(viewLifecycleOwner) { renderAccount(it) }
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return mBinding.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
        }
    }

    /**
     * A null account makes every field below null, and each widget and formatAmount gets that null
     * as it is.
     */
    private fun renderAccount(account: FuturesAccountBean?) {
        val marginStatus = account?.marginStatus
        mBinding.riskLevelLayout.apply {
            // The gauge takes both the status and its percentage, while the text, colour and
            // evaluation below depend on marginStatus alone.
            setRiskLevel(marginStatus, account?.statusPercent)
            // 风险等级描述
            mBinding.tvStatusValue.text = getRiskStatusText(marginStatus)
            mBinding.tvStatusValue.setTextColor(getRiskStatusColor(marginStatus))
        }
        //风险等级评估
        mBinding.tvStatusDescription.text = RiskViewLayout.getStatusEvaluate(marginStatus)

        //资产风险率
        mBinding.itemLayoutAssetValue.apply {
            // All four rows are set up the same way, with the tip hidden, the value shown after
            // viewModel.formatAmount, a tip text as the description, zero row lines and an expand
            // listener; only the amount field and the tip string differ.
            setTitleTips(false)
            setTitleValue(true, viewModel.formatAmount(account?.assetBalanceOfRisk))
            setDescription(R.string.ts_futures_asset_risk_tips.toResStr())
            setRowLines(0)
            setOnExpandChangedListener { onAssetRiskExpandChanged(it) }
        }
        //初始保证金
        mBinding.itemLayoutInitialMargin.apply {
            setTitleTips(false)
            setTitleValue(true, viewModel.formatAmount(account?.iMargin))
            setDescription(R.string.ts_futures_initial_margin_tips.toResStr())
            setRowLines(0)
            setOnExpandChangedListener { onInitialMarginExpandChanged(it) }
        }
        //维持保证金
        mBinding.itemLayoutMaintenanceDeposit.apply {
            setTitleTips(false)
            setTitleValue(true, viewModel.formatAmount(account?.mMargin))
            setDescription(R.string.ts_futures_maintenance_margin_tips.toResStr())
            setRowLines(0)
            setOnExpandChangedListener { onMaintenanceMarginExpandChanged(it) }
        }
        //平仓线
        mBinding.itemLayoutMarginCall.apply {
            setTitleTips(false)
            setTitleValue(true, viewModel.formatAmount(account?.marginCall))
            setDescription(R.string.ts_margin_call_tips.toResStr())
            setRowLines(0)
            setOnExpandChangedListener { onMarginCallExpandChanged(it) }
        }
    }

    private fun onInitialMarginExpandChanged(it: Boolean) {

    }

    private fun onAssetRiskExpandChanged(it: Boolean) {

    }

    private fun onMaintenanceMarginExpandChanged(it: Boolean) {

    }

    private fun onMarginCallExpandChanged(it: Boolean) {

    }

    companion object LaunchHelper {
        private const val KEY_MONEY_TYPE = "moneyType"
        private const val KEY_FUTURE_ACCOUNT = "futuresAccountBean"

        @JvmStatic
        fun start(context: Context?, moneyType: String?, futuresAccountBean: FuturesAccountBean?) {
            // With a null context the call returns and nothing is launched.
            context ?: return
            val bundle = Bundle().apply {
                putString(KEY_MONEY_TYPE, moneyType)
                // The bean travels as a Serializable under KEY_FUTURE_ACCOUNT and is read back
                // under the same key by getSerializable in initViewModel.
                putSerializable(KEY_FUTURE_ACCOUNT, futuresAccountBean)
            }
            // The title bar is turned on for the host activity, and setupTitleAndUnit writes the
            // title into it through getHsTitleBar.
            TransCommonActivity.TransCommonConfigBuilder()
                .setTitleBar(true)
                .setTargetClass(FuturesRiskLevelFragment::class.java)
                .setBundle(bundle)
                .start3(context)
        }
    }
}
