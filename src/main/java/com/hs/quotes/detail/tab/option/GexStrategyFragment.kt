/*
 * Hosts the GEX strategy matching step: it builds the page, then keeps its title and an embedded
 * trade-tool child fragment in sync with the strategy-detail state held in the activity-scoped
 * GexMainVM. When that logic has a recommendation, onViewCreated starts one collector per state
 * field, and each collector either mirrors the value into a local field or forwards it through
 * getTradeToolFragment to the child tagged "gex_trade_tool". The title, expire-date and sell-price
 * dialogs send the user's picks back into the same logic. notifyVisible and onInvisible2 start and
 * stop that logic's option-data loop. Without a recommendation, GexNoStrategyFragment is shown
 * instead and no state is collected.
 */
package com.hs.quotes.detail.tab.option

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.option.bean.OptionPriceType
import com.hs.kmp.biz.quote.option.gex.GexStrategyStrikePriceType
import com.hs.kmp.biz.quote.option.gex.GexStrategyType
import com.hs.quotes.detail.R
import com.hs.quotes.detail.main.vm.StockDetailViewModel
import com.hs.quotes.detail.tab.option.gex.dialog.ExpireDateResultDialog
import com.hs.quotes.detail.tab.option.gex.dialog.GEXStrategyListDialog
import com.hs.quotes.detail.tab.option.gex.dialog.GexSellPriceDialog
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import com.hs.quotes.detail.util.AITools
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.widget.shape.State
import com.dordevo.widget.shape.selector
import com.dordevo.widget.shape.shape
import com.draledor.base.view.IView
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.getDefault
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.getInvestStudy
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.optionchain.fragment.IGexStrategyListener
import com.draledor.stock.ui.market.optionchain.fragment.OptionChainPanParentFragment
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import base.presenter.Presenter
import gex.stats.GexTracker
import quotes.binding.GexStrategyBinding
import router.ProviderHub
import invest.InvestStudyCode

@Instrumented
class GexStrategyFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned in onCreateView, so any access before that, or from code that runs without a view,
     * fails on the lateinit.
     */
    internal lateinit var binding: GexStrategyBinding

    /**
     * Current strategy. It is written both by the strategyType state collector and directly by
     * strategySelectedListener, so it can be ahead of the state until that state catches up.
     */
    internal var strategyType: GexStrategyType? = null

    /**
     * The last date picked in ExpireDateResultDialog, passed back to the dialog when it is
     * reopened.
     */
    internal var expireDate: ExpireDateBean? = null

    /**
     * Kept in step with the state's strikePrice and also set at once when a price is picked, so
     * the sell-price dialog opens on the current choice.
     */
    internal var strikePriceType: GexStrategyStrikePriceType? = null

    /**
     * activityViewModels gives every fragment of the same activity the same instance, which is how
     * this page shares strategy state with its parent and sibling steps.
     */
    internal val gexMainVM: GexMainVM by activityViewModels()
    private val stockDetailViewModel: StockDetailViewModel by activityViewModels()

    /**
     * Defaults to MidPrice until the state collector or the trade tool's onPriceTypeChange
     * replaces it; updatePlaData reads it each time.
     */
    internal var optionPriceType: OptionPriceType = OptionPriceType.MidPrice

    /**
     * Holds the delayed first start of the update loop so that onInvisible2 can cancel it if the
     * page is hidden within the delay.
     */
    private var initLoopJob: Job? = null

    /**
     * Gates nearly everything here. When it is false, no state is collected, no loop runs and the
     * no-strategy layout is used.
     */
    private fun isStrategyDetailEnabled() = gexMainVM.strategyDetailLogic.hasRecommendation()

    /**
     * Resolves the name through GexStrategyType.allTypes by matching code, not from the passed
     * instance. When no type matches, getDefault supplies the result from the null name.
     */
    private fun getStrategyName(strategyType: GexStrategyType): String {
        val name = GexStrategyType.allTypes.find { it.code == strategyType.code }?.name?.toLocal()
        return name.getDefault()
    }

    /**
     * Each update* forwarder is a no-op while the "gex_trade_tool" child is absent, for example
     * before refreshStrategyContent has run or when the no-strategy child is shown.
     */
    internal fun updatePlaData(data: String, optionPriceType: OptionPriceType) {
        getTradeToolFragment()?.updatePlaData(data, optionPriceType)
    }

    internal fun updateProbability(data: String?) {
        // A null probability is passed on as an empty string.
        getTradeToolFragment()?.updateProbability(data ?: "")
    }

    internal fun updateExpireDate(data: ExpireDateBean) {
        getTradeToolFragment()?.onExpireDateChanged(data)
    }

    internal fun updateChainItem(data: OptionChainItem?) {
        getTradeToolFragment()?.onOptionItemSelected(data)
    }

    /**
     * isFirst defaults to false for updates coming from the state. refreshStrategyContent calls
     * the child directly with true for the initial type.
     */
    internal fun updateStrategyType(data: GexStrategyType, isFirst: Boolean = false) {
        getTradeToolFragment()?.onStrategyTypeChanged(data, isFirst)
    }

    /**
     * Cancels the pending delayed start first, so a hide during the delay in notifyVisible
     * prevents the loop from starting at all.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        initLoopJob?.cancel()
        if (isStrategyDetailEnabled()) gexMainVM.strategyDetailLogic.stopLoopUpdateOptionData()
    }

    /**
     * On the first visibility, the loop starts only after a 3000 ms coroutine delay held in
     * initLoopJob. On later visibilities it restarts immediately. Nothing starts when there is no
     * recommendation.
     */
    override fun notifyVisible(isInit: Boolean) {
        super.notifyVisible(isInit)
        if (isStrategyDetailEnabled()) {
            if (isInit) {
                initLoopJob = lifecycleScope.launch {
                    delay(3000)
                    gexMainVM.strategyDetailLogic.startLoopUpdateOptionData()
                }
            } else {
                gexMainVM.strategyDetailLogic.startLoopUpdateOptionData()
            }
        }
    }

    /**
     * Returns the child only if the fragment under the tag is an OptionChainPanParentFragment.
     * childFragmentManager throws when the fragment has no host, so any exception is logged
     * together with isAdded and turned into null.
     */
    fun getTradeToolFragment() : OptionChainPanParentFragment? {
        return try {
            childFragmentManager.findFragmentByTag("gex_trade_tool")?.let {
                if(it is OptionChainPanParentFragment) {
                    return it
                }
            }
            null
        } catch (e: Exception) {
            HSKLog.e("GexStrategyFragment", "getChildFragment error: $e, ${isAdded}")
            null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with attachToRoot false, so the root gets layout params from container. When
        // container is null the params are null and the height override below is skipped.
        binding = GexStrategyBinding.inflate(inflater, container, false)

        // 从arguments中获取layout_height参数
        arguments?.let { bundle ->
            val height = bundle.getInt("layout_height", 0)
            // Only a positive layout_height is applied; a missing key reads as 0 and leaves the
            // XML height.
            if (height > 0) {
                // 设置根视图的高度
                binding.root.layoutParams?.let { layoutParams ->
                    layoutParams.height = height
                    binding.root.layoutParams = layoutParams
                }
            }
        }

        // Runs before onViewCreated and refreshStrategyContent, which both read
        // gexMainVM.strategyDetailLogic.
        gexMainVM.initStrategyDetailLogic()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mainBar.setStep(2)

        setVisible(binding.strategyBottom, false)

        // Each collector below maps one field of the StateFlow and applies distinctUntilChanged,
        // so it reacts only when that field changes. They run in the view lifecycle scope and are
        // cancelled when the view is destroyed.
        if (isStrategyDetailEnabled()) {
            viewLifecycleOwner.lifecycleScope.launch {
                gexMainVM.strategyDetailLogic.getStateFlow().map { state -> state.strategyType }
                    .distinctUntilChanged().collectLatest {
                        strategyType = it
                        // A null strategy falls back to the generic title, made of two string
                        // resources joined together.
                        if (it == null) {
                            binding.strategyTitle.text =
                                MR.strings.trade_app_6_45.toLocal() + MR.strings.trade_app_6_96.toLocal()
                        } else {
                            updateTradeTitle(it)
                        }
                    }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                gexMainVM.strategyDetailLogic.getStateFlow().map {state -> state.optionItem }
                    .distinctUntilChanged().collectLatest {
                        // A null option item is not forwarded, so the child keeps its previous
                        // selection.
                        it?.let { item -> updateChainItem(item) }
                    }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                gexMainVM.strategyDetailLogic.getStateFlow().map { state -> state.optionProfitLossParam.orEmpty() }
                    .distinctUntilChanged().collectLatest {
                        // Uses optionPriceType as it stands when the data arrives. The field is
                        // updated by a separate collector further down.
                        updatePlaData(it, optionPriceType)
                    }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                gexMainVM.strategyDetailLogic.getStateFlow().map { state -> state.optionProbability }
                    .distinctUntilChanged().collectLatest {
                        updateProbability(it)
                    }
            }

            // A second collector on strategyType. The first one updates the title and the field;
            // this one pushes a non-null type into the trade tool.
            viewLifecycleOwner.lifecycleScope.launch {
                gexMainVM.strategyDetailLogic.getStateFlow().map { state -> state.strategyType }
                    .distinctUntilChanged().collectLatest {
                        it?.let { type -> updateStrategyType(type) }
                    }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                ExpireDateFlow(gexMainVM.strategyDetailLogic.getStateFlow())
                    .distinctUntilChanged().collectLatest { onExpireDateChanged(it) }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                gexMainVM.strategyDetailLogic.getStateFlow().map { state -> state.strikePrice }
                    .distinctUntilChanged().collectLatest {
                        strikePriceType = it
                    }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                gexMainVM.strategyDetailLogic.getStateFlow().map { state -> state.optionPriceType }
                    .distinctUntilChanged().collectLatest {
                        optionPriceType = it
                    }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                gexMainVM.strategyDetailLogic.getResetStrikePriceFlagFlow().collectLatest {
                }
            }

            // Marks the title as selected while the list dialog is open; resetTitleSelected clears
            // it through the dialog's trailing callback.
            binding.strategyTitle.onMultiClickWithDefaults {
                it.isSelected = true
                showStrategyListDialog()
            }
        }

        // The study entry is shown and made clickable only when a non-empty URL is returned.
        getInvestStudy(InvestStudyCode.GEX_STRATEGY) { url ->
            setVisible(binding.study, url.isNotEmpty())
            if (url.isNotEmpty()) {
                binding.study.onMultiClickWithDefaults {
                    ProviderHub.openLiveUrl(activity, url)
                }
            }
        }

        // Without a host, the child-fragment setup is posted to the view's queue to run on a later
        // main-thread pass, rather than running now.
        if (host == null) {
            view.post {
              refreshStrategyContent()
            }
        } else {
            refreshStrategyContent()
        }

        // Does nothing while the state has no option item. Otherwise it records whether the login
        // token is empty, opens trading for that contract, then reports the click with the
        // recommendation flags and the chosen strategy and contract.
        binding.btTrade.onMultiClickWithDefaults {
            gexMainVM.strategyDetailLogic.getStateFlow().value.optionItem?.let {
                stockDetailViewModel.setPending(LoginStateUtil.isTokenEmpty())
                OptionChainUtils.startTradeFromTelleRa(
                    activity,
                    it.securityCode,
                    StringUtils2.parseIntOrZero(it.dataType),
                    it.securityName,
                    null,
                    "GEX策略匹配页",
                    11
                )

                GexTracker.reportTradeButtonClick(
                    gex_stock_name = gexMainVM.name,
                    if_gex_recommend_strategy = gexMainVM.strategyDetailLogic.hasRecommendation(),
                    if_gex_recommend_contract = gexMainVM.strategyDetailLogic.isCurrentItemSelected(),
                    gex_real_strategy = strategyType?.name?.toLocal(),
                    gex_real_contract = it.securityName
                )
            }
        }

        binding.btBefore.setOnClickListener {
            (parentFragment as? GexMainFragment)?.showFirstFragment()
        }
    }

    /**
     * Builds the child once per call. With a recommendation, it creates the trade tool from the
     * provider, configures it, and registers it under "gex_trade_tool", the tag that
     * getTradeToolFragment looks up. Otherwise it shows the bottom bar, a generic title with no
     * drawables, and the no-strategy child.
     */
    private fun refreshStrategyContent() {
        if (isStrategyDetailEnabled()) {
            val contentFragment =
                ProviderHub.getPlaProvider().gexHelperFragment() as OptionChainPanParentFragment

            // The child gets the type held locally at this moment, marked as the first one, before
            // its arguments are set.
            contentFragment.onStrategyTypeChanged(strategyType, true)
            contentFragment.onFullScreenChanged(true)
            val arguments = Bundle()
            arguments.putString(
                "gex_strategy_ai_tip",
                gexMainVM.strategyDetailLogic.analyzeDetail.breif
            )
            arguments.putString("sort_type", "MID")
            // With no strategy yet, isCall defaults to false.
            arguments.putBoolean("isCall", strategyType?.isCall ?: false)
            contentFragment.arguments = arguments

            contentFragment.strategyListener = object : IGexStrategyListener {
                override fun onStrategyRefresh() {
                    // Shows the latest AI analysis already held in the chart logic's flow; nothing
                    // is re-requested here.
                    val result =
                        gexMainVM.chartLogic.gexAIAnalyzeAPI.gexAnalyzeDetailFlow.value as GexAiAnalyzeDetailBean?
                    AITools.showDetailedAnalysis(
                        result, contentFragment.parentFragmentManager
                    )
                }

                // The item argument is ignored; the dialog starts from this fragment's own
                // expireDate.
                override fun onExpireDateChange(item: ExpireDateBean?) {
                    showExpireDateDialog()
                }

                override fun onStrikePriceChange(item: String?) {
                    showSellPriceDialog()
                }

                override fun onPriceTypeChange(optionPriceType: OptionPriceType) {
                    this@GexStrategyFragment.optionPriceType = optionPriceType
                    gexMainVM.strategyDetailLogic.changeOptionPriceType(optionPriceType)
                }
            }
            replaceChildFragment(
                R.id.chart_container, contentFragment, "gex_trade_tool", false
            )
        } else {
            setVisible(binding.strategyBottom, true)
            binding.strategyTitle.text =
                MR.strings.trade_app_6_45.toLocal() + MR.strings.trade_app_6_96.toLocal()
            binding.strategyTitle.setCompoundDrawables(null, null, null, null)
            replaceChildFragment(
                R.id.chart_container, GexNoStrategyFragment(), "gex_no_strategy", false
            )
        }

        // The enabled state uses the full accent colour. Every other state uses the accent at
        // alpha (255 × 0.6) rounded, which is 153 of 255.
        binding.btTrade.background = selector {
            addState(State.ENABLED) {
                shape {
                    corners(6.dpToPxInt.toFloat())
                    solid(ResUtils.getColor(R.color.hs_accent))
                }
            }

            defState {
                shape {
                    corners(6.dpToPxInt.toFloat())
                    solid(
                        ColorUtils.setAlphaComponent(
                            ResUtils.getColor(R.color.hs_accent), (255 * 0.6f).roundToInt()
                        )
                    )
                }
            }
        }
    }

    /**
     * Prefixes the strategy name with the same leading string resource used for the fallback
     * title.
     */
    internal fun updateTradeTitle(strategyType: GexStrategyType) {
        binding.strategyTitle.text =
            MR.strings.trade_app_6_45.toLocal() + getStrategyName(strategyType)

    }

    private val strategySelectedListener = object : GEXStrategyListDialog.OnStrategySelectedListener {
        override fun onStrategySelected(type: GexStrategyType) {
            // True only when the call/put side stays the same and buy/sell flips. For example, a
            // call buy switched to a call sell gives true. With no previous strategy, comparing
            // against null makes it false.
            val isSelectedSimePositionTypeChanged = type.isCall == strategyType?.isCall &&
                    type.isBuy != strategyType?.isBuy

            strategyType = type
            // The title is updated before the selection action runs, so the UI shows the pick even
            // while the state still holds the old type.
            updateTradeTitle(strategyType!!)
            // Runs in the fragment's lifecycleScope rather than the view's, so the action is tied
            // to the fragment's own lifecycle.
            lifecycleScope.launch(block = StrategySelectAction(this@GexStrategyFragment, type, isSelectedSimePositionTypeChanged))
        }
    }

    fun showStrategyListDialog() {
        // Passes the current code (or null) so the dialog can mark the active strategy.
        GEXStrategyListDialog.show(
            childFragmentManager, strategyType?.code, strategySelectedListener
        ) {
            resetTitleSelected()
        }
    }

    private fun resetTitleSelected() {
        binding.strategyTitle.isSelected = false
    }

    private val expireDateSelectedListener = object : ExpireDateResultDialog.OnExpireDateSelectedListener {
        override fun onExpireDateSelected(expireDate: ExpireDateBean) {
            // The date is stored locally before changeExpireDate runs, so a reopened dialog
            // already shows it.
            this@GexStrategyFragment.expireDate = expireDate
            lifecycleScope.launch {
                changeExpireDate(expireDate)
            }
        }
    }

    fun showExpireDateDialog() {
        ExpireDateResultDialog.start(
            childFragmentManager, expireDate, expireDateSelectedListener
        )
    }

    /**
     * The price is recorded locally and also sent to the logic. The strikePrice collector later
     * writes back the state's value.
     */
    fun showSellPriceDialog() {
        GexSellPriceDialog.show(childFragmentManager, selectedPrice = strikePriceType,
            listener = object : GexSellPriceDialog.OnPriceSelectedListener {
                override fun onPriceSelected(price: GexStrategyStrikePriceType) {
                    strikePriceType = price
                    gexMainVM.strategyDetailLogic.changeStrikePrice(price)
                }
            })
    }

}
