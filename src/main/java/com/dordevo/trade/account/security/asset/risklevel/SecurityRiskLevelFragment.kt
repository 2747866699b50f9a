/*
 * Binds the two flows of the risk level presenter to a pull-to-refresh page shown inside
 * TransCommonActivity. onCreateView sets the title and the currency line from the view model's
 * current currency code. onViewCreated collects the risk level model into the status and metric
 * rows, and the pre-close quantities into their own row list. Both collections run on the view
 * lifecycle scope. The refresh layout allows refresh and turns load-more off.
 */
package com.dordevo.trade.account.security.asset.risklevel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import binding2.SecurityRiskLevelBinding
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.trade.account.securityaccount.presentation.risklevel.uimodel.SecurityRiskLevelUiModel
import com.dordevo.trade.account.R
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 证券账户风险等级页：风险状态、风险指标（净资产、杠杆、初始/维持保证金、追保）与收市前待平仓数量。
 */
class SecurityRiskLevelFragment : HsLoadDataFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; bindRiskLevel and the quantity collector
     * skip their work while it is null.
     */
    private var binding: SecurityRiskLevelBinding? = null

    override val viewModel: SecurityRiskLevelVM by viewModels()

    /**
     * binding!! means this may only be called while the view exists; before onCreateView or after
     * onDestroyView it throws.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout =
        binding!!.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = SecurityRiskLevelBinding.inflate(inflater, container, false)
        binding = newBinding
        getHsTitleBar()?.setTitleText(ResourceUtils.getStringById(R.string.ts_risk_level_title))
        // The currency name comes from the view model's code when the view is created; a code with
        // no known name falls back through orDefault.
        newBinding.tvCurrency.text = R.string.ts_ccy.toResStr(
            CurrencyType.findCurrencyName(viewModel.currentCurrencyCode).orDefault()
        )
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = viewModel.riskLevelPresenter
        // launchIn on the view lifecycle scope ends both collections when the view is destroyed,
        // and a recreated view starts new ones.
        presenter.riskLevelUiFlow.onEach(::bindRiskLevel).launchIn(viewLifecycleOwner.lifecycleScope)
        presenter.preCloseStockQuantityUiFlow
            .onEach { binding?.itemLayoutCloseNumber?.setRowList(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun bindRiskLevel(model: SecurityRiskLevelUiModel) {
        val b = binding ?: return
        // marginAccStatus drives the gauge, the status text color and the evaluation text.
        b.riskLevelLayout.setRiskLevel(model.marginAccStatus, model.statusPercent)
        b.tvStatusValue.text = model.riskStatusText
        b.tvStatusValue.setTextColor(model.marginAccStatus.getRiskColor())
        // The leverage ratio string is scaled to a whole percent before evaluation; for example,
        // "0.456" becomes 45.6 and toInt truncates it to 45. A missing or non-numeric ratio passes
        // null.
        b.tvStatusDescription.text = viewModel.getShowEvaluate(
            model.marginAccStatus,
            model.leverageRatio?.toDoubleOrNull()?.let { (it * 100).toInt() },
        )
        b.itemLayoutAssetValue.apply {
            setTitleValue(true, model.netAsset)
            setDescription(R.string.ts_assets_risk_control_tips.toResStr())
        }
        b.itemLayoutLeverageRatio.apply {
            // This is the only row with a title tip, and the tip is chosen from the raw ratio
            // string, while the value shows leverageRatioShow.
            setTitleTips(true, viewModel.getRatioTips(model.leverageRatio))
            setTitleValue(true, model.leverageRatioShow)
            setDescription(R.string.ts_leverage_ratio_tips.toResStr())
        }
        b.itemLayoutInitialMargin.apply {
            setTitleValue(true, model.totalInitMargin)
            setDescription(R.string.ts_initial_margin_tips.toResStr())
        }
        b.itemLayoutMaintenanceDeposit.apply {
            setTitleValue(true, model.totalMaintenMargin)
            setDescription(R.string.ts_maintenance_margin_tips.toResStr())
        }
        b.itemLayoutMarginCall.apply {
            setTitleValue(true, model.marginCall)
            setDescription(R.string.ts_margin_call_tips.toResStr())
        }
    }

    companion object {
        /** Opens the page in the trade container activity; [args] become its arguments. */
        @JvmStatic
        fun start(context: Context?, args: Bundle?) {
            // A null context opens nothing; otherwise the page always opens with a title bar and
            // with args as its arguments.
            if (context == null) return
            TransCommonActivity.TransCommonConfigBuilder()
                .setTitleBar(true)
                .setTargetClass(SecurityRiskLevelFragment::class.java)
                .setBundle(args)
                .start3(context)
        }
    }
}
