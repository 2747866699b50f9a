/*
 * Shows the profit/loss analysis tab for a single option leg or an option combo: a chart,
 * breakeven text, probability and pop-up values at a touched price. Arguments are parsed into an
 * analysis context and turned into view model request parameters, and the PLA data the view model
 * publishes goes through handlePlaData into OptionDataHelper. That helper's listener callbacks
 * switch the chart between empty and ready states and push the balance and profit range up to the
 * parent OptionChainSingleLegPan. Timer ticks, visibility changes, the pre-market toggle and
 * EventBus notices for direction, period multiplier and price type all rerun the same sequence:
 * update parameters, then query.
 */
package com.dordevo.pla

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.bus.event.BuyFlagHolder
import app.bus.event.IntHolder
import app.contract.ConditionSource
import app.invest.InvestTipProvider
import app.log.Logger
import app.tellera.FragmentTelleRaBinding
import app.pla.callbacks.ChartTouchCallback
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.pla.bean.PLAOpParam
import com.dordevo.pla.bean.PLAOptionItemBean
import com.dordevo.pla.bean.PLAParamBean
import com.dordevo.pla.bean.PLAPopEntity
import com.dordevo.pla.bean.SingleLegQuoteResult
import com.dordevo.pla.helper.OptionDataHelper
import com.dordevo.pla.helper.TelleRaHelper
import com.dordevo.pla.helper.PLAComboPriceHelper
import com.dordevo.pla.helper.PLAHelper
import com.dordevo.pla.helper.PLAProbabilityHelper
import com.dordevo.pla.helper.PanValueHelper
import com.dordevo.pla.helper.ZeroMatchHelper
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.getDefault
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.bus.PanProfitLossType
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.market.optionchain.OptionAnalysisContext
import com.draledor.stock.ui.market.optionchain.OptionChainSingleLegPan
import com.draledor.stock.ui.market.optionchain.PreMarketFilterRegistry
import com.draledor.stock.ui.market.optionchain.fragment.OptionChainPanParentFragment
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import handler.HandlerUtil
import router.ProviderHub
import events.EventBusHelper
import kotlin.math.abs

/**
 * 期权盈亏分析 Tab 页 Fragment。
 */
open class OptionFragment : OptionChainPanParentFragment(), ConditionSource {

    /**
     * Set when a chart touch selects an entry; resetTouchState clears it on touch start, on touch
     * end and in resetPanView.
     */
    private var touchActive         = false   // 单次触摸事件标记
    /**
     * While true, onTouchSelect ignores touches; resetTouchState clears it together with
     * touchActive.
     */
    private var panTouchBlocked     = false   // 手势阻断标记

    /** 期权分析上下文，由 arguments 解析 */
    private var optionAnalysisContext: OptionAnalysisContext =
        OptionAnalysisContext.fromBundle(null)

    /**
     * These getters read optionAnalysisContext on every access, so they follow whichever bundle
     * handleBundle parsed last rather than a snapshot.
     */
    private val originalCode: String
        get() = optionAnalysisContext.originalCode
    private val dataType: Int
        get() = optionAnalysisContext.dataType
    /**
     * A missing combo leg string becomes empty, so updateParam always receives a non-null value.
     */
    private val comboLegs: String
        get() = optionAnalysisContext.comboLegs.orEmpty()
    /**
     * Combo mode comes from the context mode, which is separate from the dataType ==
     * DATA_TYPE_COMBO test that the data handling branches on.
     */
    private val isComboMode: Boolean
        get() = optionAnalysisContext.mode == OptionAnalysisContext.Mode.COMBO
    private val isStrategyMode: Boolean
        get() = optionAnalysisContext.isStrategy
    private val stockCode: String
        get() = optionAnalysisContext.securityCodes
    /**
     * When false, refreshPlaData resets the view model and clears the pan instead of querying, and
     * handlePlaData clears the pan as well.
     */
    protected open val isContextValid: Boolean
        get() = optionAnalysisContext.isValid
    /**
     * Always true here; subclasses change the tip visibility by overriding isChartEnabledFlag.
     */
    private val isChartEnabled = true
    /**
     * Kept so that startObservingPreMarket does not launch a second collector, and so that
     * onDestroyView can cancel it.
     */
    private var preMarketJob: Job? = null

    /**
     * Returns the pan to its blank state: it cancels helper jobs, blanks the parent's profit, loss
     * and balance, empties the chart, clears the breakeven text and forgets currentPlaData, so the
     * next data is not skipped as a duplicate.
     */
    private fun clearPanData() {
        dataHelper.cancelJobs(true)
        (parentFragment as? OptionChainSingleLegPan)?.setProfitLossAndBalance("", "", "")
        resetPanView()
        updateBalance(null)
        currentPlaData = null
    }

    // ==================== Chart 内部状态 ====================

    private enum class ChartDisplayState {
        EMPTY,     // 无数据 → 显示空态
        READY      // 数据就绪 → 显示图区
    }

    /**
     * Replaced on every onCreateView; callbacks capture the instance they were created with and
     * compare it against this field to detect a stale view.
     */
    lateinit var binding: FragmentTelleRaBinding

    // 数据源
    private var viewModel: OptionPlaVM? = null

    // 上下文
    protected var dataHelper = OptionDataHelper()
        /**
         * Subclasses may read the helper, but only this class replaces it, which happens when the
         * view is recreated.
         */
        private set
    protected var stockBaseInfo: StockBaseInfo? = null
    private var stockName: String = ""
    /**
     * Last data accepted for drawing. isSameParamData compares incoming single-leg data against
     * it, and null forces the next data to be processed.
     */
    private var currentPlaData: PLAParamBean? = null

    /**
     * Fallback call/put side for the higher/lower breakeven text, used when the chart input has no
     * first leg.
     */
    private var isCall = false
    /**
     * Probability given by updateProbability, or by the bundle in strategy mode;
     * resolveProbability shows it only in combo mode.
     */
    private var comboProbability: String? = null
    /**
     * Mutable request and display parameters (direction, price type, expiry, selected date) shared
     * with dataHelper.updateData and changed by the EventBus handlers.
     */
    protected val opParam = PLAOpParam()

    private val expProfitLabel = ResourceUtils.getStringById(R.string.qt_pla_exp_pl)
    private val plateProfitLabel = ResourceUtils.getStringById(R.string.qt_pla_plate_pl)
    private val priceLabel = ResourceUtils.getStringById(R.string.qt_pla_price)

    protected val topHelper = TelleRaHelper()
    private val panValueHelper = PanValueHelper()

    /**
     * Only setChartState changes this; touch selection and full-screen handling read it.
     */
    private var chartState: ChartDisplayState = ChartDisplayState.EMPTY

    /**
     * Shown for a missing probability or balance; colorProfitLoss also treats it as a neutral
     * value.
     */
    protected val NULL_VALUE = "--"

    // ==================== 生命周期 ====================

    /** 视图是否可用：onCreateView 置 true，onDestroyView 置 false。 */
    @Volatile private var viewReady = false

    /**
     * Builds the view and wires everything in dependency order: context, view model, request,
     * callbacks, then observers. Each callback captures the local binding b and returns early once
     * isCurrentBinding(b) fails.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is already set only when the view is being recreated. A fresh helper and a
        // cleared currentPlaData make the new view start from no data.
        if (::binding.isInitialized) {
            dataHelper = OptionDataHelper()
            currentPlaData = null
        }
        // This must run before updatePlaRequestParams, which reads the stock code, combo legs and
        // mode from the parsed context.
        handleBundle(arguments)
        binding = FragmentTelleRaBinding.inflate(inflater)
        chartState = ChartDisplayState.EMPTY
        viewReady = true
        val b = binding  // 闭包捕获当前 binding，回调时校验是否仍为当前视图
        // The view model must exist first, because updatePlaRequestParams and refreshPlaData do
        // nothing while it is null.
        initViewModel()
        binding.loading.loading()
        updatePlaRequestParams()
        refreshPlaData()
        startObservingPreMarket()

        // Forwards the pan's scroll interception requests to the parent, so the chart gesture and
        // the parent's scrolling do not both act.
        binding.panLayout.setInterceptScrollListener { isIntercept ->
            (parentFragment as? OptionChainSingleLegPan)?.setInterceptScroll(isIntercept)
        }

        dataHelper.setListener(object : OptionDataHelper.DataListener {
            override fun onMaxMinUpdated() {
                if (!isCurrentBinding(b)) return
                panValueHelper.updateData(dataHelper)
            }

            override fun onChartReady(generation: Long) {
                // The generation check drops results from an older computation that finishes after
                // a newer one has started.
                if (!isCurrentBinding(b) || !dataHelper.isCurrent(generation)) return
                val chartInput = dataHelper.chartInput ?: return
                topHelper.updateData(dataHelper)
                binding.panExpDateValue.text = chartInput.expiryDate.getDefault()
                binding.tvPanTip.text = String.format(
                    getString(R.string.trade_app_4_11),
                    stockBaseInfo?.parentStockCode ?: chartInput.parentCode
                )
                // Combo balance text comes from the helper's computed breakeven list, while
                // single-leg balance uses the balancePoint computed in handlePlaData.
                if (dataType == DATA_TYPE_COMBO) {
                    updateBalanceDisplay()
                } else {
                    updateBalance(chartInput.balancePoint)
                }
                setChartState(ChartDisplayState.READY)
                hideLoadingIfVisible()
            }

            override fun onChartFailed(generation: Long) {
                if (!isCurrentBinding(b) || !dataHelper.isCurrent(generation)) return
                resetPanView()
                // updateBalance ignores the combo data type, so the combo failure path sets the
                // parent's balance to NULL_VALUE directly.
                if (dataType == DATA_TYPE_COMBO) {
                    (parentFragment as? OptionChainSingleLegPan)?.setBalance(NULL_VALUE)
                } else {
                    updateBalance(null)
                }
            }
        })

        // The max profit and loss computed from dataHelper reach the parent through
        // notifyProfitRange.
        panValueHelper.init(object : PanValueHelper.DataCallback {
            override fun onSuccess(maxProfit: String?, maxLoss: String?) {
                if (!isCurrentBinding(b)) return
                notifyProfitRange(maxProfit, maxLoss)
            }
        })

        // The chart is cleared and set EMPTY so that a recreated view shows nothing until
        // onChartReady reports fresh data.
        topHelper.init(binding.lvPlaTop, dataType)
        topHelper.chartHelper.clearData()
        setChartState(ChartDisplayState.EMPTY)
        bindTopCallbacks()
        // In strategy mode the stored combo probability can be shown at once; otherwise the text
        // waits for a quote.
        updateProbabilityText(if (isStrategyMode) resolveProbability(null) else null)
        // Observers are bound to viewLifecycleOwner, so they stop with this view and are added
        // again on recreation.
        observePlaData()
        observeAdImage()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration lasts for the view's lifetime and is paired with the unregister call in
        // onDestroyView.
        EventBusHelper.register(this)
    }

    override fun onDestroyView() {
        // This flag is cleared first, so callbacks that arrive during teardown fail
        // isCurrentBinding and the other viewReady checks.
        viewReady = false
        dataHelper.destroy()
        // The view model is scoped to the fragment and outlives the view, so its state is reset
        // explicitly here.
        viewModel?.reset()
        preMarketJob?.cancel()
        preMarketJob = null
        onFinish2()
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    /** 回调守卫：视图可用且传入的 binding 仍是当前 binding。 */
    private fun isCurrentBinding(b: FragmentTelleRaBinding): Boolean {
        // A callback is accepted only when the view exists, the fragment is attached and the
        // callback's binding is still the current one.
        return viewReady && isAdded && binding == b
    }

    // ==================== Quote 入口 ====================

    private fun getSingleLegQuote(): SingleLegQuoteResult? {
        // There is no single-leg quote for combo mode, for an invalid context or while the view is
        // gone.
        if (!viewReady || !isContextValid || isComboMode) return null
        return viewModel?.currentSingleLegQuote(
            stockCode,
            dataType.toString(),
            getPreMarketFlag()
        )
    }

    private fun resolveProbability(legProbability: String?): String? {
        // Combo mode always shows the stored combo probability; other modes show the leg's own
        // value.
        return if (isComboMode) comboProbability else legProbability
    }

    fun refreshPlaData() {
        if (!isContextValid) {
            viewModel?.reset()
            clearPanData()
            return
        }
        viewModel?.queryData()
    }

    /**
     * The default takes the current price type. onNoticeType passes the new type here, and opParam
     * adopts it only later in applyPriceType.
     */
    protected fun updatePlaRequestParams(priceType: String = opParam.priceType) {
        viewModel?.updateParam(
            stockCode,
            priceType,
            getPreMarketFlag(),
            comboLegs,
            isComboMode
        )
    }

    /**
     * Returns "-1" only for a single leg inside the pan when the pre-market filter for the parent
     * stock is checked; every other case gives "1". The parent code comes from the pan, falling
     * back to the "stock_code" argument.
     */
    private fun getPreMarketFlag(): String {
        if (isComboMode) return "1"
        val pan = parentFragment as? OptionChainSingleLegPan ?: return "1"
        val parentStockCode = pan.getParentStockCode()
            ?: arguments?.getString("stock_code")
        if (!parentStockCode.isNullOrEmpty()) {
            val isChecked = PreMarketFilterRegistry.peek(parentStockCode)
                ?.isPreMarketChecked?.value ?: false
            if (isChecked) return "-1"
        }
        return "1"
    }

    private fun startObservingPreMarket() {
        // This prevents a second collector when onVisibilityChanged calls again while the first
        // one is still running.
        if (preMarketJob?.isActive == true) return

        val pan = parentFragment as? OptionChainSingleLegPan ?: return
        val parentStockCode = pan.getParentStockCode()
            ?: arguments?.getString("stock_code")

        if (!parentStockCode.isNullOrEmpty()) {
            // Without a registered controller, no job is stored, so a later call can try again.
            val controller = PreMarketFilterRegistry.peek(parentStockCode) ?: return
            preMarketJob = lifecycleScope.launch {
                controller.isPreMarketChecked
                    .drop(1) // 跳过当前值，仅在切换后重新拉取
                    .collect {
                        updatePlaRequestParams()
                        refreshPlaData()
                    }
            }
        }
    }

    // ==================== 单腿报价更新 ====================

    private fun updateSingleLegQuote(quote: OptionChainItem?) {
        // Greeks and probability come from the single-leg quote only; combo mode leaves them
        // unchanged.
        if (!isComboMode) {
            updateProbabilityText(resolveProbability(quote?.optionProbability))
            (parentFragment as? OptionChainSingleLegPan)?.updateGreeks(quote?.impliedVolatility, quote?.delta, quote?.theta)
        }
    }

    // ==================== 展示方法 ====================

    protected open fun updateBalance(balance: String?) {
        // Combo balance goes through updateBalanceDisplay instead, so for the combo data type this
        // method does nothing.
        if (dataType != DATA_TYPE_COMBO) {
            updateProfitLossText(balance)
            (parentFragment as? OptionChainSingleLegPan)?.setBalance(balance.getDefault())
        }
    }

    protected fun setCallFlag(call: Boolean) {
        isCall = call
    }

    protected open fun updateProbabilityText(probability: String?) {
        if (!viewReady || !isAdded) return
        // An empty probability shows NULL_VALUE; otherwise the value is adjusted for direction and
        // given a percent sign.
        val value = if (probability.isNullOrEmpty()) NULL_VALUE else {
            (getOptionProbability(probability) + "%")
        }
        binding.panExpRate.text =
            String.format(getString(R.string.trade_app_4_15_2), value)
    }

    /**
     * Buy side and combo mode show the probability as given. Sell side shows the complement:
     * "37.5" becomes 62.5 before rounding to two decimals, and an unparseable value counts as 0,
     * giving 100.
     */
    protected fun getOptionProbability(optionProbability: String): String? = if (isComboMode || opParam.isBuy) {
        optionProbability
    } else {
        (100.0f - TextFormatUtils.parseFloatOrZero(optionProbability)).toString().roundToTwoDecimals().getDefault()
    }

    protected open fun initViewModel() {
        viewModel = ViewModelProvider(this).get(OptionPlaVM::class.java)
    }

    protected open fun hideLoadingIfVisible() {
        // Only a loading view that is still visible is switched to success.
        if (binding.loading.visibility == View.VISIBLE) binding.loading.success()
    }

    protected open fun isChartEnabledFlag(): Boolean = isChartEnabled

    // ==================== Chart State ====================

    /**
     * 图区状态切换：
     *   - READY 显示图区，否则图区不可见；
     *   - EMPTY 时隐藏 Pop 面板并显示空态视图。
     */
    private fun setChartState(state: ChartDisplayState) {
        // The guard covers calls such as resetForLayoutVisible before the first onCreateView.
        if (!::binding.isInitialized) return
        chartState = state
        // INVISIBLE keeps each view's layout space, so the tab does not shift between states.
        val visible = if (state == ChartDisplayState.READY) View.VISIBLE else View.INVISIBLE
        binding.tvPanTip.visibility = if (isChartEnabledFlag()) visible else View.INVISIBLE
        binding.lvPlaTop.visibility = visible
        binding.currentProfitLoss.visibility = visible
        binding.expiredProfitLoss.visibility = visible
        binding.breakEvenPoint.visibility = visible
        if (state == ChartDisplayState.EMPTY) {
            binding.rvPanPopContent.visibility = View.GONE
            binding.vPlaPopBg.visibility = View.GONE
            binding.iclTopEmpty.root.visibility = View.VISIBLE
            return
        }
        binding.iclTopEmpty.root.visibility = View.GONE
    }

    /** 页面进入/重置时统一复位图表区与参数。 */
    private fun resetForLayoutVisible() {
        // Resets the view model, helper jobs, chart, parent titles and values, then restores the
        // default period 1, buy direction and "MID" price type before a new request is built.
        viewModel?.reset()
        dataHelper.cancelJobs(true)
        topHelper.chartHelper.clearData()
        setChartState(ChartDisplayState.EMPTY)
        (parentFragment as? OptionChainSingleLegPan)?.setProfitLossAndBalance("", "", "")
        (parentFragment as? OptionChainSingleLegPan)?.bindComboTitles()
        currentPlaData = null
        topHelper.setPeriodType(1)
        opParam.isBuy = true
        opParam.priceType = "MID"
    }

    private fun resetTouchState() {
        touchActive = false
        panTouchBlocked = false
    }

    /**
     * The touch state is also reset so that a pop panel cannot reopen over the emptied chart.
     */
    private fun resetPanView() {
        topHelper.chartHelper.clearData()
        resetTouchState()
        hideLoadingIfVisible()
        setChartState(ChartDisplayState.EMPTY)
        onDataReset()
    }

    protected fun setPlaData(bean: PLAParamBean?) {
        currentPlaData = bean
    }

    /** 重置图区后的扩展点，默认空实现。 */
    protected open fun onDataReset() {}

    /**
     * A leg's expireDate may hold several dates joined by '/'; a null value yields one empty
     * piece, which is later filtered out.
     */
    private fun splitExpireDates(leg: PLAOptionItemBean): Sequence<String> =
        (leg.expireDate ?: "").split('/').asSequence()

    private fun trimText(value: String): String = value.trim()

    private fun isNonBlank(value: String): Boolean = value.isNotBlank()

    /**
     * Takes the string minimum of all trimmed, non-blank dates across legs, which is the earliest
     * date only when all dates share a fixed-width, year-first format. An empty or null list gives
     * "".
     */
    private fun resolveExpireDate(optionList: List<PLAOptionItemBean>?): String {
        return optionList.orEmpty()
            .asSequence()
            .flatMap(::splitExpireDates)
            .map(::trimText)
            .filter(::isNonBlank)
            .minOrNull()
            .orEmpty()
    }

    override fun updateProbability(probability: String) {
        comboProbability = probability
        // Also written into the arguments, because handleBundle rereads them and would otherwise
        // lose the value in strategy mode.
        arguments?.putString("COMBOPROBABILITY", probability)
        if (isComboMode) updateProbabilityText(resolveProbability(null))
    }

    private fun onQuotesChanged(result: SingleLegQuoteResult?) {
        Logger.debug(LOG_TAG, "handlePLAData quotesPlaData: " + result)
        val quote = getSingleLegQuote()
        // A null result, or one equal to the quote currently held for this leg, refreshes
        // probability and Greeks; quotes for other legs are ignored.
        if (!isComboMode && (result == null || result == quote)) {
            updateSingleLegQuote(quote?.quote)
        }
    }

    protected open fun notifyProfitRange(maxProfit: String?, maxLoss: String?) {
        (parentFragment as? OptionChainSingleLegPan)?.setProfitLoss(maxProfit, maxLoss)
    }

    // ==================== 时机钩子 ====================

    override fun onVisibilityChanged(isVisible: Boolean) {
        // Any visibility change resets the tab. Becoming visible then reparses arguments and
        // requests fresh data; becoming hidden only calls onFinish2.
        if (!viewReady || !isAdded) return
        Logger.debug(LOG_TAG, "onLayoutVisible")
        resetForLayoutVisible()
        if (isVisible) {
            binding.loading.loading()
            onFinish2()
            val b = binding
            // The delayed onStart2 runs only if the same view is still current after
            // getTimerInterval().
            HandlerUtil.postDelayed({
                if (isCurrentBinding(b)) onStart2()
            }, getTimerInterval())
            handleBundle(arguments)
            updateProbabilityText(if (isStrategyMode) resolveProbability(null) else null)
            updateProfitLossText(null)
            updatePlaRequestParams()
            refreshPlaData()
            startObservingPreMarket()
            return
        }
        onFinish2()
    }

    override fun onShow() {
        Logger.debug(LOG_TAG, "refreshDataPreservingDisplay")
        // Unlike onVisibilityChanged, this keeps the chart state and only forgets currentPlaData,
        // so the next data is redrawn rather than skipped as a duplicate.
        handleBundle(arguments)
        dataHelper.cancelJobs(false)
        currentPlaData = null
        updatePlaRequestParams()
        refreshPlaData()
    }

    override fun timerDelayStart(): Boolean = true

    override fun onTimingTick() {
        if (!viewReady || !isAdded) return
        // In combo mode the parent is asked to schedule a combo quote before the PLA query is
        // repeated.
        if (isComboMode) {
            (parentFragment as? OptionChainSingleLegPan)?.scheduleComboQuote()
        }
        refreshPlaData()
    }

    /**
     * The cached data is dropped so the next response is processed even if it matches the previous
     * one.
     */
    override fun onRefreshData() {
        viewModel?.reset()
        dataHelper.cancelJobs(false)
        currentPlaData = null
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun onFullScreenChanged(isFullScreen: Boolean) {
        // Leaving full-screen mode, or a chart that is not READY, is left unchanged.
        if (isFullScreen && chartState == ChartDisplayState.READY) topHelper.clearChart()
    }

    // ==================== Bundle 参数处理 ====================

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The price type is reset to "MID" before the bundle is applied, matching
        // resetForLayoutVisible.
        opParam.priceType = "MID"
        handleBundle(args)
        return super.parseArgs(context, args)
    }

    override fun singleLegTradePrice(securityCode: String, dataType: String, priceType: String): String? {
        // Answers only for this fragment's own stock code and data type; any other request gets
        // null.
        if (securityCode != stockCode || dataType != this.dataType.toString()) return null
        return getSingleLegQuote()?.priceFor(priceType)
    }

    /**
     * Rebuilds all argument-derived state. An explicit single-leg direction overrides
     * opParam.isBuy, and strategy mode forces period 1. The helper receives the code, type and
     * quantity before the date is recomputed.
     */
    private fun handleBundle(bundle: Bundle?) {
        optionAnalysisContext = OptionAnalysisContext.fromBundle(bundle)
        stockBaseInfo = bundle?.getParcelable<StockBaseInfo>("stock_base_info")
        stockName = PLAHelper.text(stockBaseInfo?.stockName)
        isCall = bundle?.getBoolean("isCall") ?: false
        comboProbability = if (isStrategyMode) bundle?.getString("COMBOPROBABILITY") else null
        // 单腿分析传入买卖方向时覆盖当前方向
        optionAnalysisContext.singleLegIsBuy?.let { opParam.isBuy = it }
        if (isStrategyMode) topHelper.setPeriodType(1)
        dataHelper.setOrderParams(originalCode, dataType, optionAnalysisContext.singleLegQuantity)
        updateSelectedDate()
    }

    private fun updateSelectedDate() {
        val now = System.currentTimeMillis()
        // Strategy mode formats today as "yyyy-MM-dd" with the offset from getNewYorkGmtOffset;
        // other modes use DateUtil2's default date format.
        opParam.selectedDate = if (isStrategyMode) {
            DateUtil2.formatWithTimeZoneId(now, "yyyy-MM-dd", DateUtil2.getNewYorkGmtOffset(now))
        } else {
            DateUtil2.formatDateMillis(now)
        }
    }

    /**
     * Checks the data in order: view present, context valid, combo price and availability, then
     * single-leg duplicates. It then resolves a trade price and breakeven and hands them to
     * dataHelper.updateData. Any failed check clears the pan.
     */
    protected fun handlePlaData(plaData: PLAParamBean?) {
        if (!viewReady || context == null) return
        if (!isContextValid) {
            clearPanData()
            return
        }
        if (plaData != null) {
            val priceType = plaData.priceType
            var tradePrice: String? = null
            // Combo data needs a combo price from PLAComboPriceHelper for this price type; without
            // one, nothing can be drawn.
            if (dataType == DATA_TYPE_COMBO) tradePrice = PLAComboPriceHelper.quote(originalCode, plaData, priceType)
            if (dataType == DATA_TYPE_COMBO && tradePrice == null) {
                clearPanData()
                return
            }

            if (dataType == DATA_TYPE_COMBO &&
                PLAProbabilityHelper.isComboAnalysisUnavailable(originalCode, plaData.optionList ?: emptyList())) {
                clearPanData()
                return
            }

            // The duplicate skip applies only to single legs with an unchanged price type; combo
            // data is always recomputed.
            if (dataType != DATA_TYPE_COMBO && opParam.priceType == priceType && isSameParamData(currentPlaData, plaData)) {
                Logger.debug(LOG_TAG, "handleData: have the same data")
                return
            }
            val combo = OptionComboCodecUtil.parseCombo(originalCode)
            val legs = combo?.legs
            // If originalCode parses as a combo, only its option legs count toward the expiry;
            // otherwise every leg in the list is kept.
            val allowedSecurityCodes = if (combo == null || legs == null) null else legs.filter { it.option }.map { it.securityCode }.toSet()
            val filteredOptionList = plaData.optionList?.filterTo(arrayListOf<PLAOptionItemBean>()) { it -> allowedSecurityCodes == null || it.securityCode in allowedSecurityCodes }
            opParam.expireDate = resolveExpireDate(filteredOptionList)
            // Each non-null item overwrites tradePrice, so the price of the last non-null item is
            // used. "ASK", "BID" and "LAST" pick their own field; "MID" or any other type picks
            // the mid price.
            if (dataType != DATA_TYPE_COMBO) {
                val optionList = plaData.optionList
                if (optionList != null) {
                    for (index in 0 until optionList.size) {
                        val optionItem = optionList.getOrNull(index)
                        if (optionItem != null) tradePrice = when (priceType) {
                            "ASK" -> optionItem.askPrice
                            "BID" -> optionItem.bidPrice
                            "LAST" -> optionItem.optionPrice
                            else -> optionItem.midPrice
                        }
                    }
                }
            }
            val balancePoint: String?
            if (dataType == DATA_TYPE_COMBO) {
                // For combos computeBreakEvenPrice returns null, so breakevens come from
                // dataHelper's own list later.
                val finalTradePrice = tradePrice
                if (finalTradePrice == null || finalTradePrice.isEmpty()) {
                    applyPriceType(plaData)
                    clearPanData()
                    return
                }
                balancePoint = computeBreakEvenPrice(plaData, finalTradePrice)
                applyPriceType(plaData)
                dataHelper.updateData(plaData, opParam, finalTradePrice, balancePoint)
                return
            }
            // A single-leg price must parse to a finite, non-negative number; otherwise the data
            // is recorded but the pan is cleared.
            if (tradePrice == null || tradePrice.toDoubleOrNull()
                .let { value -> value == null || value.isNaN() || value.isInfinite() || value < 0 }
            ) {
                applyPriceType(plaData)
                clearPanData()
                return
            }
            balancePoint = computeBreakEvenPrice(plaData, tradePrice)
            applyPriceType(plaData)
            dataHelper.updateData(plaData, opParam, tradePrice, balancePoint)
            return
        }
        // Null data clears the pan only when nothing has been accepted yet, so an existing chart
        // stays on screen.
        if (currentPlaData == null) clearPanData()
    }

    private fun applyPriceType(plaData: PLAParamBean) {
        // The data is recorded as current even on paths that then clear the pan; a change of price
        // type also redraws the chart.
        currentPlaData = plaData
        if (opParam.priceType != plaData.priceType) {
            opParam.priceType = plaData.priceType
            topHelper.chartHelper.refreshChart()
        }
    }

    private fun computeBreakEvenPrice(plaData: PLAParamBean, tradePrice: String?): String? {
        if (dataType == DATA_TYPE_COMBO) {
            return null
        }
        val firstOption = plaData.optionList?.getOrNull(0)
        // The breakeven is strike plus premium for a call and strike minus premium otherwise:
        // strike 100 with price 2.5 gives "102.50" for "C" and "97.50" for a put. It is null when
        // the first leg, strike or price is missing.
        return if (firstOption == null || firstOption.strikePrice.isNullOrEmpty() || tradePrice.isNullOrEmpty()) {
            null
        } else {
            String.format(
                "%.2f", TextFormatUtils.toDoubleOrZero(firstOption.strikePrice) +
                        TextFormatUtils.parseFloatOrZero(tradePrice) * (if ("C" == firstOption.optionType) 1 else -1)
            )
        }
    }

    private fun observePlaData() {
        viewModel?.optionPlaData?.observe(viewLifecycleOwner) { onPlaDataChanged(it) }
        viewModel?.quotesPlaData?.observe(viewLifecycleOwner) { onQuotesChanged(it) }
    }

    private fun onPlaDataChanged(plaData: PLAParamBean?) {
        Logger.debug(LOG_TAG, "handlePLAData optionPlaData: " + plaData)
        handlePlaData(plaData)
    }

    /**
     * Reapplies the latest value after a touch ends; unchanged single-leg data is skipped by the
     * duplicate check.
     */
    protected open fun refreshFromLiveData() {
        handlePlaData(viewModel?.optionPlaData?.value)
    }

    /**
     * Matches on parent code, parent price, vix, risk-free rate and the first option item only;
     * further legs are not compared, and null or empty lists never match.
     */
    private fun isSameParamData(plaData: PLAParamBean?, nextData: PLAParamBean?): Boolean {
        if (plaData == null) return false
        if (nextData == null) return false
        if (plaData.parentCode != nextData.parentCode) return false
        if (plaData.parentPrice != nextData.parentPrice) return false
        if (plaData.vix != nextData.vix) return false
        if (plaData.riskFreeRate != nextData.riskFreeRate) return false
        if (plaData.optionList.isNullOrEmpty() || nextData.optionList.isNullOrEmpty()) return false
        return plaData.optionList?.getOrNull(0) == nextData.optionList?.getOrNull(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN) fun onNoticeBuyCallType(buyCallType: BuyFlagHolder) {
        // Strategy mode ignores direction notices, as does a repeat of the current direction.
        // Otherwise the probability, chart and helper data are recomputed for the new side.
        if (isStrategyMode || opParam.isBuy == buyCallType.isBuy) return
        opParam.isBuy = buyCallType.isBuy
        updateProbabilityText(resolveProbability(viewModel?.quotesPlaData?.value?.quote?.optionProbability))
        topHelper.chartHelper.refreshChart()
        dataHelper.setBuySell(buyCallType.isBuy)
        dataHelper.refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN) fun onNoticeNumber(number: IntHolder) {
        if (isStrategyMode || number.number == topHelper.getPeriodType()) return
        // Values of zero or below become period 1. Open pop values are rescaled from the raw
        // numbers stored in their tags, so the new multiplier is not applied on top of the old
        // one.
        topHelper.setPeriodType(if (number.number <= 0) 1 else number.number)
        if (binding.rvPanPopContent.visibility != View.VISIBLE) return
        binding.panExpProfitLossValue.text = formatPanNumber(TextFormatUtils.parseFloatOrZero(binding.panExpProfitLossValue.tag.toString()))
        binding.panPlateProfitLossValue.text = formatPanNumber(TextFormatUtils.parseFloatOrZero(binding.panPlateProfitLossValue.tag.toString()))
    }

    /**
     * Multiplies by the period and formats to two decimals: a raw 12.5 with period 3 shows as
     * 37.5.
     */
    private fun formatPanNumber(value: Float): String = AmountFormatter.formatAmount((value * topHelper.getPeriodType()).toString(), 2)

    @Subscribe(threadMode = ThreadMode.MAIN) fun onNoticeType(profitLossType: PanProfitLossType) {
        // A price type change drops cached data and requests again with the new type; opParam
        // adopts the type in applyPriceType once data arrives.
        if (opParam.priceType == profitLossType.type) return
        onRefreshData()
        updatePlaRequestParams(profitLossType.type)
        refreshPlaData()
    }

    private fun bindTopCallbacks() {
        topHelper.setChartCallback(object : ChartTouchCallback {
            override fun onTouchStart() {
                resetTouchState()
            }

            override fun onTouchSelect(selected: ArrayList<ChartEntry>?, touchIndex: Int, touchX: Float, touchY: Float) {
                // Selections are shown only while the chart is READY and touches are not blocked.
                if (chartState != ChartDisplayState.READY || panTouchBlocked) return
                touchActive = true
                binding.rvPanPopContent.visibility = View.VISIBLE
                showPopEntity(topHelper.getTouchEntity(touchIndex))
            }

            override fun onTouchEnd() {
                // After the pop closes, the latest LiveData value is applied, since it may have
                // arrived during the touch.
                refreshFromLiveData()
                resetTouchState()
                binding.rvPanPopContent.visibility = View.GONE
            }
        })

        topHelper.setCallback(object : TelleRaHelper.TopCallback {
            override fun onNoneUse() {
            }

            override fun onExpState2(isLineShow: Boolean) {
            }

            override fun onIntraDayState2(isLineShow: Boolean) {
            }

            // Recycles and clears the chart and releases and resets panValueHelper; the other
            // three callbacks do nothing here.
            override fun onAllUse2() {
                topHelper.recycleChart()
                topHelper.clearChart()
                panValueHelper.release()
                panValueHelper.reset()
            }
        })
    }

    private fun showPopEntity(entity: PLAPopEntity) {
        binding.panTargetPriceValue.text = entity.price
        binding.panExpProfitLossValue.text = entity.exp
        binding.panExpProfitLossValue.apply {
            colorProfitLoss(this, entity.originExp, entity.exp)
            // Each tag keeps the unformatted value, which onNoticeNumber rescales when the period
            // changes.
            tag = entity.originExp
        }
        binding.panPlateProfitLossValue.text = entity.plate
        binding.panPlateProfitLossValue.apply {
            colorProfitLoss(this, entity.originPlate, entity.plate)
            tag = entity.originPlate
        }
    }

    private fun colorProfitLoss(textView: TextView, originValue: String?, displayValue: String?) {
        // Missing, placeholder or zero values, or a display starting with "0.00", use the primary
        // text color; otherwise the sign of the raw value picks the down or up color.
        if (originValue.isNullOrEmpty() || originValue == NULL_VALUE ||
            TextFormatUtils.parseFloatOrZero(originValue) == 0f || displayValue?.startsWith("0.00") == true
        ) {
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            return
        }
        if (originValue.startsWith("-")) {
            textView.setTextColor(ZeroMatchHelper.getDownLineColor())
        } else {
            textView.setTextColor(ZeroMatchHelper.getUpLineColor())
        }
    }

    private fun updateProfitLossText(balance: String?) {
        if (!viewReady || !isAdded) return
        if (dataType == DATA_TYPE_COMBO) {
            binding.panExpRateTip.text = buildBreakevenText()
            return
        }
        val chartInput = dataHelper.chartInput
        val firstLeg = chartInput?.legs?.firstOrNull()
        // 买 Call 与卖 Put 为看涨方向，显示“高于”文案
        val bullish = (if (firstLeg != null) firstLeg.optionType == "C" else isCall) ==
            (chartInput?.isBuy ?: opParam.isBuy)
        val template = getString(
            if (bullish) R.string.qt_option_pan_profit_greater
            else R.string.qt_option_pan_profit_less
        )
        binding.panExpRateTip.text = String.format(
            template,
            stockBaseInfo?.parentStockCode.getDefault(),
            balance.getDefault(),
            (chartInput?.expiryDate ?: opParam.expireDate).getDefault(),
        ) + "\n\n" + getString(R.string.trade_app_4_17)
    }

    private fun updateBalanceDisplay() {
        // The combo balance comes from the helper's computed breakevens rather than from a single
        // strike.
        val balance = dataHelper.getBalance()
        (parentFragment as? OptionChainSingleLegPan)?.setBalance(balance.getDefault())
        updateProfitLossText(balance)
    }

    private fun buildBreakevenText(): String {
        val bottomTip = getString(R.string.trade_app_4_17)
        val breakEvens = dataHelper.expZeroList
        val stockCode = stockBaseInfo?.parentStockCode.getDefault()
        val expiryDate = dataHelper.chartInput?.expiryDate.getDefault()
        // With two breakevens, the payoff at their midpoint picks the template: zeros 95 and 105
        // give midpoint 100, and a positive payoff there selects options_app_2_16. Only the first
        // two zeros are used.
        if (breakEvens.size >= 2) {
            val first = breakEvens[0].zero
            val second = breakEvens[1].zero
            val firstText = AmountFormatter.formatAmount(first.toString(), 2)
            val secondText = AmountFormatter.formatAmount(second.toString(), 2)
            val midZero = (first + second) / 2
            val midPayoff = dataHelper.getExpiryProfit(midZero)
            val templateRes = if (midPayoff > 0) R.string.options_app_2_16 else R.string.options_app_2_15
            return getString(templateRes)
                .replace("#{stockcode}", stockCode)
                .replace("#{breakeven1}", firstText)
                .replace("#{breakeven2}", secondText)
                .replace("#{Expiration Date}", expiryDate) + "\n\n" + bottomTip
        }
        if (breakEvens.size == 1) {
            val zeroValue = breakEvens[0].zero
            val zeroText = AmountFormatter.formatAmount(zeroValue.toString(), 2)
            // The probe step is 1% of the breakeven but at least 1: a zero at 250 compares payoffs
            // at 247.5 and 252.5, and the lower probe never goes below 0. Rising payoff selects
            // the "greater" text.
            val delta = maxOf(abs(zeroValue) * 0.01, 1.0)
            val before = dataHelper.getExpiryProfit(maxOf(0.0, zeroValue - delta))
            val after = dataHelper.getExpiryProfit(zeroValue + delta)
            val templateRes = if (after > before) R.string.qt_option_pan_profit_greater else R.string.qt_option_pan_profit_less
            return String.format(getString(templateRes), stockCode, zeroText, expiryDate) + "\n\n" + bottomTip
        }
        // With no breakeven, only the bottom tip is shown.
        return bottomTip
    }

    open fun observeAdImage() {
        val b = binding
        // The binding is captured now, so a tip that arrives after the view is recreated is
        // ignored by bindAdImage.
        InvestTipProvider.getInstance().queryTip(229) { data -> bindAdImage(b, data) }
    }

    private fun bindAdImage(b: FragmentTelleRaBinding, data: ADImgesBean.DataBean?) {
        // Both the probability text and the help icon open the same redirect URL. The icon is
        // shown only when a URL exists, and an empty URL opens nothing.
        if (!isCurrentBinding(b)) return
        val openAd: (String?) -> Unit = { url ->
            if (!url.isNullOrEmpty()) ProviderHub.openLiveUrl(activity, url)
        }
        binding.panExpRate.onMultiClickWithDefaults { openAd(data?.redirectUrl) }
        binding.telleRaHelp.setVisible(!data?.redirectUrl.isNullOrEmpty())
        binding.telleRaHelp.onMultiClickWithDefaults { openAd(data?.redirectUrl) }
    }

    companion object {
        private const val LOG_TAG = "FlexLineServer"
        /**
         * dataType is compared against this value to choose the combo paths for pricing, balance
         * and breakeven text.
         */
        private const val DATA_TYPE_COMBO = 20005
    }
}
