/*
 * Shows a risk-level screen for a margin account: a gauge with a status and evaluation, several
 * cards of account figures, and a list of positions that opens the buy screen on tap. onCreateView
 * inflates the binding. onViewCreated then sets up the title bar and currency label and subscribes
 * to the view model's flows, so the binding exists before any flow emits. Launcher.start puts
 * "exchangeType" in the arguments, and ViewModelFactory reads it when the view model is first
 * created. Pull-to-refresh is on, and each requestState emission ends the refresh animation.
 */
package com.dordevo.trade.account.risk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import trade.binding.RiskLevelFragmentBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.assets.presentation.stock.risklevel.PreCloseStockQuantityUiModel
import com.hs.kmp.biz.trade.assets.presentation.stock.risklevel.StockRiskLevelUiModel
import com.dordevo.trade.R
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.utils.isHkExchange
import com.dordevo.trade.common.utils.isUsExchange
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.dpToPxInt
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Instrumented
class RiskLevelFragment : HsLoadDataFragment() {
    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException,
     * including from onAttachRefreshLayout.
     */
    private lateinit var binding: RiskLevelFragmentBinding
    /**
     * The factory runs on the first read of viewModel, so the fragment's arguments must already be
     * set by then.
     */
    private val viewModelDelegate = viewModels<RiskLevelVM> { ViewModelFactory(this) }
    /**
     * Built on first getParamsDialog call and reused for every later tap of the title icon.
     */
    private val paramsDialogLazy = lazy { createParamsDialog() }
    /**
     * Inflated once and reused, so every call to showPreCloseList passes the same header and empty
     * views to setRowList.
     */
    private val headerViewLazy = lazy { createHeaderView() }
    private val emptyViewLazy = lazy { createEmptyListView() }

    /**
     * Only pull-to-refresh is enabled; load-more stays off because the list is not paged here.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RiskLevelFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeState()
    }

    private fun initView() {
        getHsTitleBar()?.setTitleText(ResourceUtils.getString(R.string.ts_risk_level_title))
        // The question icon and its dialog are only added when isBuyingPowerEnough is true; a null
        // title bar skips both calls.
        if (viewModel.logic.isBuyingPowerEnough()) {
            getHsTitleBar()?.addIconForRight(R.drawable.trans_cond_question) {
                getParamsDialog().show()
            }
        }
        binding.currencyText.text = ResourceUtils.getFormattedString(R.string.ts_ccy, getCurrencyUnit())
    }

    private fun observeState() {
        viewModel.logic.apply {
            // Both subscriptions are tied to viewLifecycleOwner, so they stop with the view rather
            // than the fragment.
            riskLevelUiFlow.observeSticky(viewLifecycleOwner) {
                bindRiskUiModel(it)
            }
            preCloseStockQuantityUiFlow.observeSticky(viewLifecycleOwner) {
                showPreCloseList(it)
            }
            // Any requestState value ends the refresh spinner, whatever it reports; the collection
            // is cancelled when the view lifecycle's scope is destroyed.
            requestState.onEach {
                binding.refreshLayout.finishRefresh()
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    override val viewModel: RiskLevelVM get() = viewModelDelegate.value

    private fun bindRiskUiModel(uiModel: StockRiskLevelUiModel) {
        binding.riskLevelLayout.run {
            setRiskLevel(uiModel.marginAccStatus, uiModel.statusPercent)
            binding.statusValueText.text = getRiskStatusText(uiModel.marginAccStatus)
            binding.statusValueText.setTextColor(getRiskStatusColor(uiModel.marginAccStatus))
            // leverageRatio is parsed with toIntOrNull, so a null or non-numeric value such as
            // "1.5" reaches getShowEvaluate as null.
            binding.statusDescriptionText.text = viewModel.getShowEvaluate(uiModel.marginAccStatus, uiModel.leverageRatio?.toIntOrNull())
        }
        binding.leverageRatioItem.run {
            val tips = viewModel.getRatioTips(uiModel.leverageRatio?.toIntOrNull())
            // The tip row is shown only when getRatioTips returns non-blank text, and that text is
            // passed along as the tip.
            setTitleTips(tips.isNotBlank(), tips)
            setTitleValue(true, uiModel.leverageRatioShow)
            setDescription(R.string.ts_leverage_ratio_tips.toResStr())
            setRow1Data(R.string.ts_total_mkt_cap.toResStr(), uiModel.totalMV)
            setRow2Data(R.string.ts_nav_value.toResStr(), uiModel.netAsset)
            setRowLines(2)
        }
        binding.assetValueItem.run {
            setTitleTips(false)
            setTitleValue(true, uiModel.netAssetRiskControl)
            setDescription(R.string.ts_assets_risk_control_tips.toResStr())
            setRow1Data(R.string.ts_securities_account_assets.toResStr(), uiModel.securitiesAccAssets)
            setRow2Data(R.string.ts_fund_converted_assets.toResStr(), uiModel.thirdFundDiscount)
            // Uses the same isBuyingPowerEnough check as the title icon: 2 rows when true,
            // otherwise 1.
            setRowLines(if (viewModel.logic.isBuyingPowerEnough()) 2 else 1)
        }
        binding.initialMarginItem.run {
            setTitleTips(false)
            setTitleValue(true, uiModel.totalInitMargin)
            setDescription(R.string.ts_initial_margin_tips.toResStr())
            setRowLines(0)
        }
        binding.maintenanceDepositItem.run {
            setTitleTips(false)
            setTitleValue(true, uiModel.totalMaintenMargin)
            setDescription(R.string.ts_maintenance_margin_tips.toResStr())
            setRowLines(0)
        }
        binding.marginCallItem.run {
            setTitleTips(false)
            setTitleValue(true, uiModel.marginCall)
            setDescription(R.string.ts_margin_call_tips.toResStr())
            setRowLines(0)
        }
    }

    private fun createParamsDialog(): DialogWidget {
        return DialogWidget(context).apply {
            addTitledView(
                ResourceUtils.getString(R.string.ts_params_description),
                ResourceUtils.getString(R.string.ts_risk_level_parameter_tips),
                false
            )
            boldTitle()
            // Adds 15dp of horizontal padding around the dialog message; the top and bottom
            // padding are zero.
            messageView.setPadding(15.dpToPxInt(), 0, 15.dpToPxInt(), 0.dpToPxInt())
            setRightButton(ResourceUtils.getString(R.string.i_got_ti)) {
                dismiss()
            }
        }
    }

    private fun getParamsDialog(): DialogWidget = paramsDialogLazy.value

    /**
     * Checks run in order, US first and then HK. Any other exchange type, including the factory's
     * "K" fallback, gets the rmb string.
     */
    private fun getCurrencyUnit(): String {
        return when {
            viewModel.exchangeType.isUsExchange() -> R.string.dollar.toResStr()
            viewModel.exchangeType.isHkExchange() -> R.string.hkmoney.toResStr()
            else -> R.string.rmb.toResStr()
        }
    }

    private fun showPreCloseList(list: List<PreCloseStockQuantityUiModel>) {
        binding.closeNumberItem.apply {
            setTitleTips(false)
            setTitleValue(false)
            setDescription(R.string.ts_closed_position_tips.toResStr())
            // Each tap builds a StockBean from the row and opens the buy screen. The pre-close
            // quantity is passed as its absolute value, so -300 becomes "300". The launch uses the
            // fragment's lifecycleScope, not the view's.
            setRowList(list, getHeaderView(), getEmptyView()) { item ->
                lifecycleScope.launch {
                    TransBuyActivity.startWithEntrustQuantity(context, StockBean().also {
                        it.dataType = item.dataType.toInt()
                        it.windCode = item.stockCode
                        it.stockCnName = item.stockName
                    }, abs(item.preCloseQuantity.toInt()).toString(), 9)
                }
            }
        }
    }

    /**
     * Inflated against closeNumberItem so the root gets that parent's layout params, but it is not
     * attached; setRowList decides where it goes.
     */
    private fun createHeaderView(): View = layoutInflater.inflate(
        R.layout.header_risk_item_row, binding.closeNumberItem, false)

    private fun getHeaderView(): View = headerViewLazy.value

    private fun createEmptyListView(): View = layoutInflater.inflate(
        R.layout.empty_risk_level_close_list, binding.closeNumberItem, false)

    private fun getEmptyView(): View = emptyViewLazy.value

    /**
     * Entry point for opening this screen inside TransCommonActivity with a title bar.
     */
    companion object Launcher {
        fun start(
            context: Context?,
            exchangeType: String?,
            ipoWayMoney: String? = ""
        ) {
            // A null context returns silently without starting anything.
            context ?: return
            val bundle = Bundle().also {
                // Stored under "exchangeType", the key ViewModelFactory reads; a null value here
                // also ends up as "K".
                it.putString("exchangeType", exchangeType)
                it.putString("ipoWayMoney", ipoWayMoney)
            }
            TransCommonActivity.TransCommonConfigBuilder()
                .setTitleBar(true)
                .setTargetClass(RiskLevelFragment::class.java)
                .setBundle(bundle)
                .start3(context)
        }
    }

    // Creates the view model from the "exchangeType" argument, falling back to "K".
    class ViewModelFactory(private val fragment: RiskLevelFragment) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always returns RiskLevelVM cast to T. The argument is read only
         * when the provider first creates the view model, so later changes to the arguments don't
         * reach an existing instance.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            RiskLevelVM(
                fragment.arguments?.getString("exchangeType") ?: "K"
            ) as T
    }
}
