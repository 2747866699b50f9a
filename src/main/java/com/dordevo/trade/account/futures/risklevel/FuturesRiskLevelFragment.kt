/*
 * Shows the risk level of a futures account, opened through the companion launcher inside a
 * TransCommonActivity with a title bar. onCreateView inflates the binding, fills the title and
 * currency header, and then subscribes to the presenter's risk-level flow. Each model the flow
 * emits is drawn into the risk gauge, the status text and colour, and four expandable value rows.
 * The binding exists only between onCreateView and onDestroyView, so late emissions are dropped by
 * a null check.
 */
package com.dordevo.trade.account.futures.risklevel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import binding2.FuturesRiskLevelBinding
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesRiskLevelUiModel
import com.dordevo.trade.account.R
import com.dordevo.trade.account.security.asset.risklevel.getRiskColor
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.RiskViewLayout
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FuturesRiskLevelFragment : HsLoadDataFragment() {

    /**
     * Non-null only while the fragment's view exists, and cleared in onDestroyView.
     */
    private var binding: FuturesRiskLevelBinding? = null
    /**
     * Throws NullPointerException if read before inflation or after onDestroyView, so use it only
     * during the view's lifetime.
     */
    private val binding2 get() = binding!!

    private val riskLevelViewModel: FuturesRiskLevelVM by viewModels()

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            launch(context)
        }

        @JvmStatic
        fun launch(context: Context?) {
            // A null context returns at once and opens no screen.
            if (context == null) {
                return
            }
            TransCommonActivity.TransCommonConfigBuilder()
                .setTitleBar(true)
                .setTargetClass(FuturesRiskLevelFragment::class.java)
                .start3(context)
        }
    }

    override val viewModel: FuturesRiskLevelVM
        get() = riskLevelViewModel

    /**
     * Reads binding2, so the base class can call this only after onCreateView has set binding;
     * pull-down refresh is on and load-more is off.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return binding2.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FuturesRiskLevelBinding.inflate(inflater, container, false)

        // Must follow the inflate above because it writes into binding2; if findCurrencyName finds
        // no name for the current currency, orDefault supplies the fallback.
        bindHeader()

        // Collecting in the view lifecycle scope cancels the subscription when the view is
        // destroyed, so a recreated view subscribes again and does not stack collectors.
        observeUiState()

        return binding2.root
    }

    private fun observeUiState() {
        viewModel.riskLevelPresenter.riskLevelUiFlow
            .onEach(::bindRiskLevel)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed views are not held; bindRiskLevel checks for
        // this null.
        binding = null
    }

    private fun bindHeader() {
        getHsTitleBar()?.setTitleText(ResourceUtils.getStringById(R.string.ts_risk_level_title))
        binding2.tvCurrency.text = R.string.ts_ccy.toResStr(
            CurrencyType.findCurrencyName(viewModel.assetPresenter.getCurrentCurrency()).orDefault()
        )
    }

    private fun bindRiskLevel(riskLevelModel: FuturesRiskLevelUiModel) {
        // Skips models that arrive when no view exists instead of throwing through binding2.
        val viewBinding = binding ?: return
        // One marginStatus drives the gauge, the text colour and the evaluation text, so all three
        // always match the same status.
        viewBinding.riskLevelLayout.setRiskLevel(riskLevelModel.marginStatus, riskLevelModel.statusPercent)
        viewBinding.tvStatusValue.text = riskLevelModel.riskStatusText
        viewBinding.tvStatusValue.setTextColor(riskLevelModel.marginStatus.getRiskColor())
        viewBinding.tvStatusDescription.text = RiskViewLayout.getStatusEvaluate(riskLevelModel.marginStatus)

        // This and the three rows below get the same setup on every emitted model: no title tip,
        // the model's value, a tip string as description and setRowLines(0). Only the value and
        // text differ.
        viewBinding.itemLayoutAssetValue.apply {
            setTitleTips(false)
            setTitleValue(true, riskLevelModel.assetBalanceOfRisk)
            setDescription(R.string.ts_futures_asset_risk_tips.toResStr())
            setRowLines(0)
            setOnExpandChangedListener { expanded ->
                onAssetRiskExpandChanged(expanded)
            }
        }
        viewBinding.itemLayoutInitialMargin.apply {
            setTitleTips(false)
            setTitleValue(true, riskLevelModel.initialMargin)
            setDescription(R.string.ts_futures_initial_margin_tips.toResStr())
            setRowLines(0)
            setOnExpandChangedListener { expanded ->
                onInitialMarginExpandChanged(expanded)
            }
        }
        viewBinding.itemLayoutMaintenanceDeposit.apply {
            setTitleTips(false)
            setTitleValue(true, riskLevelModel.maintenanceMargin)
            setDescription(R.string.ts_futures_maintenance_margin_tips.toResStr())
            setRowLines(0)
            setOnExpandChangedListener { expanded ->
                onMaintenanceMarginExpandChanged(expanded)
            }
        }
        viewBinding.itemLayoutMarginCall.apply {
            setTitleTips(false)
            setTitleValue(true, riskLevelModel.marginCall)
            setDescription(R.string.ts_margin_call_tips.toResStr())
            setRowLines(0)
            setOnExpandChangedListener { expanded ->
                onMarginCallExpandChanged(expanded)
            }
        }
    }

    /**
     * Receives the asset row's new expanded state; the other three rows forward theirs to their
     * own handlers below.
     */
    private fun onAssetRiskExpandChanged(expanded: Boolean) {

    }

    private fun onInitialMarginExpandChanged(expanded: Boolean) {

    }

    private fun onMaintenanceMarginExpandChanged(expanded: Boolean) {

    }

    private fun onMarginCallExpandChanged(expanded: Boolean) {

    }
}
