/*
 * Shows profit/loss analysis for one option or, when dataType is 20005, an option combo. parseArgs
 * sets stockInfo, stockCodeParam and the price type in plaData; updateQueryParams passes these to
 * OptionPlaVM, and each optionPlaData emission goes through applyParamData into PLADataHelper.
 * PLADataHelper's listener callbacks then drive TopHelper, BottomHelper and ValueHelper to redraw
 * the charts and labels. opParam, calParam and the tab counters live in the companion, so every
 * instance shares them. Queries repeat on a three-second timer unless paused, and touching either
 * chart mirrors a crosshair onto the other.
 */
package com.dordevo.pla

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.tellera.PlaFragmentBinding
import base.presenter.Presenter
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.options.OptionCombDetailReqFactory
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.pla.bean.PLACalcParam
import com.dordevo.pla.bean.PLAOpParam
import com.dordevo.pla.bean.PLAOptionItemBean
import com.dordevo.pla.bean.PLAParamBean
import com.dordevo.pla.bean.PLAPopData
import com.dordevo.pla.bean.PLAPopEntity
import com.dordevo.pla.bean.SinglePLAData
import com.dordevo.pla.callback.RefreshCallback
import com.dordevo.pla.helper.BottomHelper
import com.dordevo.pla.helper.OpHelper
import com.dordevo.pla.helper.PLAComboPriceHelper
import com.dordevo.pla.helper.PLADataHelper
import com.dordevo.pla.helper.PLAHelper
import com.dordevo.pla.helper.PLAPopOperator
import com.dordevo.pla.helper.PLAProbabilityHelper
import com.dordevo.pla.helper.TopHelper
import com.dordevo.pla.helper.ValueHelper
import com.dordevo.pla.util.DateRangeUtil
import com.dordevo.pla.util.str
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.controls.scrollable.ScrollableLayout
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.ScrollStockUI
import com.draledor.stock.ui.market.SingleStockFragment
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.contract.ConditionSource
import app.pla.callbacks.ChartTouchCallback
import app.pla.callbacks.OpListener
import util.ViewUtil
import `in`.srain.cube.views.ptr.PtrRefresh
import router.ProviderHub
import theme.ThemeUtils
import ui.scroll.ScrollableViewHost
import java.util.concurrent.TimeUnit

/**
 * The scrollable contracts expose svPlaContent to the enclosing scroll layout. PtrRefresh
 * re-queries on pull, and ConditionSource's isReady reports whether any option wheel is visible.
 */
open class PLAFragment : LazyTimerFragment<Presenter<IView>>(), ScrollableHelper.ScrollableViewProvider,
    ScrollableViewHost, PtrRefresh, ConditionSource {

    // 20005：期权组合
    private var dataType: Int = 0
    /**
     * These labels are resolved when the fragment is instantiated, not when its view is created.
     */
    private val expLabel = ResourceUtils.getStringById(R.string.qt_pla_exp_pl)
    private val plateLabel = ResourceUtils.getStringById(R.string.qt_pla_plate_pl)
    private val priceLabel = ResourceUtils.getStringById(R.string.qt_pla_price)
    /**
     * The chosen color depends on whether the theme shows rises in red. onCreateView applies it to
     * tvPlaRateValue.
     */
    private val profitColor = if (ThemeUtils.isRedRise()) {
        ResourceUtils.getColor(R.color.c_qt_pla_win)
    } else {
        ResourceUtils.getColor(R.color.c_qt_pla_green)
    }

    //参数
    private var stockCodeParam: String = ""

    //个股/组合名称
    private var stockName: String = ""

    /**
     * Holds the price strings and the current price type (curType) shown in the selector. opHelper
     * and popOperator both receive this same instance.
     */
    private val plaData = SinglePLAData()
    private val dataHelper = PLADataHelper()

    /**
     * Runs directly on resume and on becoming visible, and scheduleRefresh also posts it for the
     * expiry time. It returns early when there is no view or no accepted data. The calc state is
     * refreshed first, and then the bottom chart, win-rate text and value labels are redrawn.
     */
    private val refreshTask = Runnable {
        if (view == null || paramData == null) {
            return@Runnable
        }
        dataHelper.refreshCalcState()
        bottomHelper.updateChart()
        bottomHelper.refreshChart()
        bottomHelper.updateWinRateText()
        valueHelper.refreshViews()
    }

    //期权选择
    private val opHelper = OpHelper()

    //上图
    private val topHelper = TopHelper()

    //下图
    private val bottomHelper = BottomHelper()

    //组合概率
    private val valueHelper = ValueHelper()

    //价格弹框
    private val popOperator = PLAPopOperator()

    //点击弹框相关数据
    private val popDataList = ArrayList<PLAPopData>()
    /**
     * updatePopData sets these three rows' values on every touch selection and inserts or removes
     * them by identity. The same instances must therefore stay in popDataList and the adapter
     * data.
     */
    private val expPopData = PLAPopData(expLabel, "340.00", "EXP")
    private val platePopData = PLAPopData(plateLabel, "340.00", "PLATE")
    private val pricePopData = PLAPopData(priceLabel, "1,019.33", "PRICE")
    private var popAdapter: HeaderFooterAdapter<PLAPopData>? = null

    /**
     * Only onTimingTick checks this flag. Pull-to-refresh, visibility changes and parameter
     * changes still query.
     */
    private var refreshPaused: Boolean = false

    /**
     * A combo is accepted only if all of these hold: it has at least one option leg; the option
     * list matches the legs by size and code set; parentPrice is a positive finite number; every
     * leg has a price for the price type; each option leg has lotSize of at least 1, a positive
     * strike, an expiry and type C or P; and the combined quote exists.
     */
    private fun isValidCombo(data: PLAParamBean?): Boolean {
        if (data == null) {
            return false
        }
        // The legs are parsed from stockInfo's code, not from the response, so response and
        // request must describe the same combo.
        val combo = OptionComboCodecUtil.parseCombo(stockInfo?.stockCode) ?: return false
        val legs = combo.legs
        val optionList = data.optionList.orEmpty()
        if (legs.none { it.option }) {
            return false
        }
        if (optionList.size != legs.size) {
            return false
        }
        // Sets ignore order, so the size check above is what catches duplicates. For example, legs
        // [A,B] and options [A,A] fail here because {A} differs from {A,B}. Legs [A,A] with
        // options [A,A] pass here but fail at singleOrNull below.
        if (optionList.map { it.securityCode }.toSet() != legs.map { it.securityCode }.toSet()) {
            return false
        }
        val parentPrice = data.parentPrice?.toDoubleOrNull()
        if (parentPrice == null || !parentPrice.isFinite() || parentPrice <= 0.0) {
            return false
        }
        for (item in optionList) {
            val leg = legs.singleOrNull { it.securityCode == item.securityCode } ?: return false
            // Only the exact string "buy" counts as buying; any other direction is priced as a
            // sell.
            val isBuy = leg.direction == "buy"
            if (PLAComboPriceHelper.legPrice(item, data.priceType, isBuy) == null) {
                return false
            }
            // Non-option legs, such as stock legs, only need a usable price.
            if (!leg.option) {
                continue
            }
            val lotSize = item.lotSize?.toDoubleOrNull()
            // Fractional lot sizes below one, for example "0.5", are rejected.
            if (lotSize == null || !lotSize.isFinite() || lotSize < 1.0) {
                return false
            }
            val strikePrice = item.strikePrice?.toDoubleOrNull()
            if (strikePrice == null || !strikePrice.isFinite() || strikePrice <= 0.0) {
                return false
            }
            if (item.expireDate.isNullOrBlank() || item.optionType !in setOf("C", "P")) {
                return false
            }
        }
        return PLAComboPriceHelper.quote(stockInfo?.stockCode, data, data.priceType) != null
    }

    /**
     * A null emission is ignored while data is already shown. A rejected combo clears dataHelper
     * and paramData. Otherwise the data is stored, plaData and opParam.expireDate are filled, and
     * the helpers are updated in order.
     */
    private fun applyParamData(data: PLAParamBean?) {
        if (data == null) {
            // If nothing has loaded yet, leave the loading state and show the empty placeholders.
            if (paramData == null) {
                showContent()
            }
            return
        }
        // Setting paramData to null makes refreshTask, refreshViews and the dataHelper listener
        // callbacks return early.
        if (dataType == 20005 && !isValidCombo(data)) {
            dataHelper.reset()
            paramData = null
            showContent()
            return
        }
        if (dataType == 20005 && PLAProbabilityHelper.isComboAnalysisUnavailable(stockInfo?.stockCode, data.optionList.orEmpty())) {
            dataHelper.reset()
            paramData = null
            showContent()
            return
        }
        if (dataType == 20005) {
            dataHelper.setSecurityAndType(stockInfo?.stockCode, dataType)
        }
        // paramData is set before dataHelper.updateData, so listener callbacks, which return while
        // paramData is null, can act on this data.
        paramData = data

        //组合报价
        fun formatComboPrice(priceType: String): String {
            // A missing quote, or an empty rounded result, is shown as "--".
            return PLAComboPriceHelper.quote(stockInfo?.stockCode, data, priceType)?.let { price ->
                roundToTwoDecimals(price)
            }.orEmpty().ifEmpty { "--" }
        }

        val options = data.optionList
        if (options != null) {
            //组合只保留期权腿
            val legCodes = if (dataType == 20005) {
                // For combos, only the codes of option legs are kept. If the code fails to parse,
                // legCodes is null and every returned option is used.
                OptionComboCodecUtil.parseCombo(stockInfo?.stockCode)?.legs
                        ?.filter { it.option }
                        ?.map { it.securityCode }
                        ?.toSet()
            } else {
                null
            }
            val optionList: List<PLAOptionItemBean> = if (legCodes != null) {
                options.filter { legCodes.contains(it.securityCode) }
            } else {
                options
            }
            var expireDateSet = false
            // Only non-combo data takes its displayed prices from the first option.
            for (index in 0 until optionList.size) {
                val item = optionList.getOrNull(index) ?: continue
                if (index == 0 && dataType != 20005) {
                    plaData.askPrice = item.askPrice.str()
                    plaData.bidPrice = item.bidPrice.str()
                    plaData.midPrice = item.midPrice.str()
                    plaData.optionPrice = item.optionPrice.str()
                    plaData.strikePrice = item.strikePrice.str()
                }
                val expireDate = item.expireDate
                // The expiry is set once, on the first item that has a date, to the smallest
                // non-blank date in the list. minOrNull compares strings, so this gives the
                // earliest date only when all dates share a sortable format.
                if (expireDate != null && !expireDateSet) {
                    //取最早的到期日
                    opParam.expireDate = optionList
                            .mapNotNull { it.expireDate?.takeIf { date -> date.isNotBlank() } }
                            .minOrNull() ?: expireDate
                    expireDateSet = true
                }
            }
            // Combo prices replace the per-option values with computed combo quotes for ASK, BID,
            // MID and LAST. strikePrice keeps whatever it held before.
            if (dataType == 20005) {
                plaData.askPrice = formatComboPrice("ASK")
                plaData.bidPrice = formatComboPrice("BID")
                plaData.midPrice = formatComboPrice("MID")
                plaData.optionPrice = formatComboPrice("LAST")
            }
            opHelper.setSelectedData(plaData)
        }
        // refreshDates runs after opParam.expireDate is updated, and scheduleRefresh runs after
        // updateData, so the posted task uses the new expiry.
        opHelper.refreshDates()
        dataHelper.updateData(data)
        scheduleRefresh()
        opHelper.updateData(dataHelper)
        valueHelper.updateLabels()
        popOperator.updateParam(plaData)
    }

    private fun observeOptionData() {
        // Because it is tied to viewLifecycleOwner, the observer stops when the view is destroyed
        // and is registered again on the next onViewCreated.
        viewModel?.optionPlaData?.observe(viewLifecycleOwner) { data ->
            applyParamData(data)
        }
    }

    //点击弹框相关
    private fun bindListeners() {
        // A parameter change refreshes the wheel dates and then runs the full reload: reset the
        // ViewModel, invalidate the calc, rebuild the params and query.
        opHelper.setClickListener(object : OpListener {
            override fun onParamChanged() {
                opHelper.refreshDates()
                reloadOptionData()
            }
        })
        topHelper.setChartCallback(object : ChartTouchCallback {
            override fun onTouchStart() {
                touchOffListener()
            }

            ////上下图联动
            override fun onTouchSelect(datas: ArrayList<ChartEntry>?, index: Int, x: Float, y: Float) {
                if (topTouching) {
                    return
                }
                bottomTouching = true
                bottomHelper.chartHelper.setTouchPoint(x, y)
                bottomHelper.chartHelper.setCrossVisible(true)
                binding.rvPlaPopContent.setVisibility(View.VISIBLE)
                updatePopData(topHelper.getTouchEntity(index))
            }

            // Both flags are cleared, the mirrored crosshair is hidden and the popup list is
            // collapsed.
            override fun onTouchEnd() {
                touchOffListener()
                bottomHelper.chartHelper.setCrossVisible(false)
                binding.rvPlaPopContent.setVisibility(View.GONE)
            }
        })
        bottomHelper.setChartCallback(object : ChartTouchCallback {
            override fun onTouchStart() {
                touchOffListener()
            }

            override fun onTouchSelect(datas: ArrayList<ChartEntry>?, index: Int, x: Float, y: Float) {
                if (bottomTouching) {
                    return
                }
                topTouching = true
                topHelper.chartHelper.setTouchPosition(x, y)
                topHelper.chartHelper.setShowCross(true)
                binding.rvPlaPopContent.setVisibility(View.VISIBLE)
                updatePopData(topHelper.getTouchEntity(index))
            }

            override fun onTouchEnd() {
                touchOffListener()
                topHelper.chartHelper.setShowCross(false)
                binding.rvPlaPopContent.setVisibility(View.GONE)
            }
        })
        // When all selections are used, the legend and rate-tab state is recomputed first, then
        // the same redraw sequence as a bottom change runs.
        topHelper.setCallback(object : TopHelper.TopCallback {
            override fun onSelectionCleared() {}

            override fun onAllUse() {
                updateLegendState()
                topHelper.updateShadows()
                bottomHelper.updateChart()
                topHelper.refreshChart()
                bottomHelper.refreshChart()
                dataHelper.refreshIfReady()
                valueHelper.updateLabels()
                valueHelper.refreshViews()
            }
        })
        bottomHelper.setListener(object : BottomHelper.ChangeListener {
            override fun onChanged() {
                topHelper.updateShadows()
                bottomHelper.updateChart()
                topHelper.refreshChart()
                bottomHelper.refreshChart()
                dataHelper.refreshIfReady()
                valueHelper.updateLabels()
                valueHelper.refreshViews()
            }
        })
    }

    private fun createPopAdapter(context: Context): HeaderFooterAdapter<PLAPopData> {
        return PopAdapter(context, R.layout.item_pla_pop_content)
    }

    /**
     * The list always starts with all three rows in a two-column grid. If there is no context, no
     * adapter is attached and updatePopData does nothing.
     */
    private fun setupPopList() {
        popDataList.clear()
        popDataList.add(expPopData)
        popDataList.add(platePopData)
        popDataList.add(pricePopData)
        context?.let {
            popAdapter = createPopAdapter(it)
            popAdapter?.setData(popDataList)
            binding.rvPlaPopContent.layoutManager = GridLayoutManager(it, 2)
            binding.rvPlaPopContent.adapter = popAdapter
        }
    }

    private fun resetHelpers() {
        topHelper.redrawChart()
        bottomHelper.updateChart()
    }

    private fun showSuccessState() {
        binding.chartLoading.success()
    }

    /**
     * The row order is always exp, plate, price, and price is always present. For example, with an
     * empty exp and plate "12.30", exp is removed and plate is inserted at index 0, giving [plate,
     * price].
     */
    private fun updatePopData(entity: PLAPopEntity) {
        popAdapter?.let {
            val exp = entity.exp
            val plate = entity.plate
            if (TextUtils.isEmpty(exp)) {
                if (it.data.contains(expPopData)) {
                    it.data.remove(expPopData)
                }
            } else {
                expPopData.value = exp
                if (!it.data.contains(expPopData)) {
                    it.data.add(0, expPopData)
                }
            }

            if (TextUtils.isEmpty(plate)) {
                if (it.data.contains(platePopData)) {
                    it.data.remove(platePopData)
                }
            } else {
                platePopData.value = plate
                if (!it.data.contains(platePopData)) {
                    if (it.data.contains(expPopData)) {
                        it.data.add(1, platePopData)
                    } else {
                        it.data.add(0, platePopData)
                    }
                }
            }

            pricePopData.value = entity.price
            it.notifyDataSetChanged()
        }
    }

    /**
     * Called on touch start and touch end, so the next selection on either chart may drive the
     * other chart again.
     */
    private fun touchOffListener() {
        bottomTouching = false
        topTouching = false
    }

    /**
     * The ViewModel and calc state are cleared before the params are rebuilt, so a new query
     * starts from a reset state.
     */
    private fun reloadOptionData() {
        viewModel?.reset()
        dataHelper.invalidateCalc()
        updateQueryParams()
        viewModel?.queryData()
    }

    /**
     * Any pending task is removed first, so at most one refreshTask is queued. Scheduling only
     * happens with New York dates and a parsable expiry. For example, an expiry 90 s away posts
     * with a delay of 90000 ms, and an expiry already past posts with a delay of 0.
     */
    private fun scheduleRefresh() {
        if (view == null) {
            return
        }
        binding.root.removeCallbacks(refreshTask)
        val param = opParam
        if (!param.useNewYorkDate) {
            return
        }
        val end = DateRangeUtil.getExpiryMillis(param.expireDate) ?: return
        val delay = (end - System.currentTimeMillis()).coerceAtLeast(0L)
        binding.root.postDelayed(refreshTask, delay)
    }

    //加载时更新UI
    private fun setLoadingState(isLoading: Boolean) {
        //未加载完成,直接重置
        if (!isLoading) {
            // The top chart is reset only when loading finished without usable data.
            topHelper.reset()
        }
        // In both states the bottom chart is detached from dataHelper, and the legends and rate
        // tabs are disabled and deselected. The empty placeholders show only when not loading.
        valueHelper.reset()
        bottomHelper.setDataHelper(null)
        bottomHelper.updateWinRateText()

        binding.tvPlaNoRate.setVisibility(View.GONE)
        binding.iclTopEmpty.root.setVisibility(if (isLoading) View.GONE else View.VISIBLE)
        binding.iclBottomEmpty.root.setVisibility(if (isLoading) View.GONE else View.VISIBLE)
        if (isLoading) {
            binding.chartLoading.loading()
        } else {
            showSuccessState()
        }
        ViewUtil.setViewEnabled(binding.tvPlaLegend1, false)
        ViewUtil.setViewEnabled(binding.tvPlaLegend2, false)
        ViewUtil.setViewEnabled(binding.tvPlaExpRate, false)
        ViewUtil.setViewEnabled(binding.tvPlaPlateRate, false)
        binding.tvPlaExpRate.isSelected = false
        binding.tvPlaPlateRate.isSelected = false
    }

    private fun showContent() {
        setLoadingState(false)
    }

    /**
     * An enabled legend that is not clickable is forced to selected, and a disabled legend is
     * always deselected. An enabled, clickable legend keeps the user's choice. The chart shading
     * and the empty states then follow the selection.
     */
    private fun refreshViews() {
        if (view == null || paramData == null) {
            return
        }
        showSuccessState()
        val checked1 = dataHelper.isEnabledFor(true)
        val checked2 = dataHelper.isEnabledFor(false)
        //选中状态
        if (checked1 && !binding.tvPlaLegend1.isClickable) {
            binding.tvPlaLegend1.isSelected = true
        }
        if (checked2 && !binding.tvPlaLegend2.isClickable) {
            binding.tvPlaLegend2.isSelected = true
        }
        if (!checked1) {
            binding.tvPlaLegend1.isSelected = false
        }
        if (!checked2) {
            binding.tvPlaLegend2.isSelected = false
        }
        ViewUtil.setViewEnabled(binding.tvPlaLegend1, checked1)
        ViewUtil.setViewEnabled(binding.tvPlaLegend2, checked2)
        //显示阴影
        if (binding.tvPlaLegend1.isSelected) {
            topHelper.chartHelper.showExpSet()
        } else {
            topHelper.chartHelper.hideExpSet()
        }
        if (binding.tvPlaLegend2.isSelected) {
            topHelper.chartHelper.showIntraDaySet()
        } else {
            topHelper.chartHelper.hideIntraDaySet()
        }
        //盈亏图
        binding.iclTopEmpty.root.setVisibility(if ((checked1 || checked2)) View.GONE else View.VISIBLE)
        updateLegendState()
        //收益率
        val firstDay = dataHelper.isIntraDayFirstDay()
        binding.tvPlaNoRate.setVisibility(if (firstDay) View.VISIBLE else View.GONE)
        binding.iclBottomEmpty.root.setVisibility(if (firstDay || dataHelper.canUseRate(calParam.isExp)) View.GONE else View.VISIBLE)
        bottomHelper.updateChart()
        //其他
        valueHelper.updateLabels()
        valueHelper.refreshViews()
    }

    /**
     * isExp changes only when exactly one legend is selected; with both or neither selected it
     * keeps its previous value. For example, with exp on and plate off, isExp becomes true and
     * only the exp rate tab is selected.
     */
    private fun updateLegendState() {
        val expSelected = binding.tvPlaLegend1.isSelected
        val plateSelected = binding.tvPlaLegend2.isSelected
        if (expSelected != plateSelected) {
            calParam.isExp = expSelected
        }
        ViewUtil.setViewEnabled(binding.tvPlaExpRate, expSelected)
        ViewUtil.setViewEnabled(binding.tvPlaPlateRate, plateSelected)
        binding.tvPlaExpRate.isSelected = expSelected && calParam.isExp
        binding.tvPlaPlateRate.isSelected = plateSelected && !calParam.isExp
        bottomHelper.updateWinRateText()
    }

    /**
     * opParam.priceType is always synced to curType. Combos also send the option leg codes, the
     * leg form value built from the combo code, and the combo profit/loss API flag.
     */
    private fun updateQueryParams() {
        opParam.priceType = plaData.curType
        if (dataType == 20005) {
            viewModel?.updateParam(
                    codes = stockCodeParam,
                    type = plaData.curType,
                    mktType = "1",
                    comboLegs = OptionCombDetailReqFactory.buildFromCombCode(stockInfo?.stockCode)?.legsFormValue(),
                    useComboProfitLossApi = true
            )
        } else {
            viewModel?.updateParam(
            codes = stockCodeParam,
            type = plaData.curType,
            mktType = "1"
            )
        }
    }

    /**
     * When hidden, the expiry task is cancelled and the query and calc state are dropped; onStop
     * does the same.
     */
    override fun onInvisible2() {
        if (view != null) {
            binding.root.removeCallbacks(refreshTask)
        }
        viewModel?.reset()
        dataHelper.invalidateCalc()
        super.onInvisible2()
    }

    /**
     * Coming back runs refreshTask immediately and re-arms it. Combos, or screens without accepted
     * data, re-query. Single options only recompute the calc state.
     */
    override fun onVisible2() {
        super.onVisible2()
        if (view != null) {
            refreshTask.run()
            scheduleRefresh()
        }
        if (view != null && (dataType == 20005 || paramData == null)) {
            updateQueryParams()
            viewModel?.queryData()
        } else if (view != null) {
            dataHelper.refreshCalcState()
        }
    }

    /**
     * The timer fires every 3000 ms.
     */
    override fun getTimerInterval(): Long = TimeUnit.SECONDS.toMillis(3)

    /**
     * Inside ScrollStockUI the container is the view of that activity's current fragment.
     * Otherwise it is the parent fragment's view.
     */
    override fun getScrollContainer(): View? {
        return when (val parentActivity = activity) {
            is ScrollStockUI -> parentActivity.getCurrentFragment()?.view
            else -> parentFragment?.view
        }
    }

    override fun onTimingTick() {
        if (!refreshPaused) {
            updateQueryParams()
            viewModel?.queryData()
        }
    }

    override fun isReady(): Boolean = opHelper.isAnyWheelVisible()

    /**
     * Each time the page becomes visible, it is reported through the quotes detail provider with
     * the profit/loss analysis label.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) { //可见，上报
            ProviderHub.getQuotesDetailProvider()?.openStockDetailByCode(dataType, stockInfo?.stockCode, "盈亏分析")
        }
    }

    //基本信息
    private var stockInfo: StockBaseInfo? = null

    /**
     * A null value means no accepted data. The redraw paths check this before touching the
     * helpers.
     */
    private var paramData: PLAParamBean? = null

    private var viewModel: OptionPlaVM? = null

    /**
     * It is assigned in onCreateView. Methods that may run without a view check view for null
     * before using it.
     */
    lateinit var binding: PlaFragmentBinding
    private var scrollableLayout: ScrollableLayout? = null
    private var isEmbedded: Boolean = false

    fun setRefreshPaused(paused: Boolean) {
        refreshPaused = paused
    }

    override fun getScrollableView(): View {
        return binding.svPlaContent
    }

    override fun getScrollableViewIds(): IntArray {
        return intArrayOf(binding.svPlaContent.id)
    }

    /**
     * The first query is issued here, before the helpers are initialised, but the observer is
     * attached in onViewCreated. LiveData delivers the latest value to a new observer, so an early
     * result is not lost. US options and combos use New York dates.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlaFragmentBinding.inflate(inflater)
        viewModel = ViewModelProvider(this).get(OptionPlaVM::class.java)
        opParam.reset()
        opParam.useNewYorkDate = MarketTypeChecker.isUsOption(dataType.toString()) || dataType == 20005
        opParam.refreshToday()
        calParam.reset()
        updateQueryParams()
        viewModel?.queryData()

        if (isEmbedded) {
            binding.groupPlaNew.setVisibility(View.GONE)
        } else {
            binding.groupPlaNew.setVisibility(View.VISIBLE)
        }
        popOperator.setFragment(this)
        // onPreUpdate feeds the new data to both charts and restyles the views. onUpdated redraws
        // and refreshes the selection and values. Both skip when there is no view or no data.
        dataHelper.listener = object : PLADataHelper.Listener {
            override fun onPreUpdate() {
                if (view == null || paramData == null) {
                    return
                }
                topHelper.updateData(dataHelper)
                bottomHelper.updateData(dataHelper)
                refreshViews()
            }

            override fun onUpdated() {
                if (view == null || paramData == null) {
                    return
                }
                resetHelpers()
                topHelper.refreshChart()
                bottomHelper.refreshChart()
                bottomHelper.refreshSelection()
                valueHelper.updateLabels()
                valueHelper.updateData(dataHelper)
            }
        }
        dataHelper.refreshCallback = object : RefreshCallback {
            override fun analysisStateChanged2() {
                showContent()
            }

            override fun emptyUI2() {
                refreshViews()
            }
        }
        binding.tvPlaRateValue.setTextColor(profitColor)

        opHelper.init(binding)
        topHelper.init(binding.tvPlaLegend1, binding.tvPlaLegend2, binding.lvPlaTop, binding.ivPlaTips, dataType)
        bottomHelper.init(binding)
        valueHelper.init(binding)
        ///时间价格
        opHelper.setClickTypeListener {
            //价格类型选择
            popOperator.setPriceType(it)
        }
        // Choosing a price type stores its index as mainTab before reporting, so the statistics
        // carry the new tab. Then the data is reloaded and onFinish2 and onStart2 are called.
        popOperator.setClickPriceListener { _, index ->
            mainTab = index
            reportStatistics()
            reloadOptionData()
            onFinish2()
            onStart2()
        }

        ///监听
        bindListeners()
        ///点击历史价格弹层
        setupPopList()
        setLoadingState(true)
        return binding.root
    }

    /**
     * The callbacks are cleared so dataHelper holds no reference to views that are going away.
     */
    override fun onDestroyView() {
        binding.root.removeCallbacks(refreshTask)
        viewModel?.reset()
        dataHelper.reset()
        scrollableLayout = null
        paramData = null
        dataHelper.listener = null
        dataHelper.refreshCallback = null
        super.onDestroyView()
    }

    override fun onPtrRefresh() {
        updateQueryParams()
        viewModel?.queryData()
    }

    /**
     * Combos skip refreshCalcState here because their data is re-queried when they become visible.
     */
    override fun onResume() {
        super.onResume()
        if (view != null) {
            refreshTask.run()
            scheduleRefresh()
            if (dataType != 20005) {
                dataHelper.refreshCalcState()
            }
        }
    }

    override fun onStop() {
        if (view != null) {
            binding.root.removeCallbacks(refreshTask)
        }
        viewModel?.reset()
        dataHelper.invalidateCalc()
        super.onStop()
    }

    /**
     * When the detail host in R.id.fram is a SingleStockFragment, its scrollable layout is shared
     * with the three wheel views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeOptionData()
        val detailFragment = activity?.supportFragmentManager?.findFragmentById(R.id.fram)
        if (detailFragment is SingleStockFragment) {
            scrollableLayout = detailFragment.scrollableLayout
            binding.wvPlaCheck1.scrollableLayout = detailFragment.scrollableLayout
            binding.wvPlaCheck2.scrollableLayout = detailFragment.scrollableLayout
            binding.wvPlaCheck3.scrollableLayout = detailFragment.scrollableLayout
        }
        popOperator.initView(binding.vPlaPriceBg, binding.tvPlaPrice, binding.tvPlaPriceType, activity)
        popOperator.updateParam(plaData)
        initData()
    }

    /**
     * For combos, stockCodeParam becomes the option leg codes joined by commas, and the price type
     * is forced to ASK. For example, legs A (option), S (stock) and B (option) give "A,B".
     * dataType stays 0 when stockInfo is missing.
     */
    override fun parseArgs(context: Context?, bundle: Bundle): Boolean {
        stockInfo = bundle.getParcelable("stock_base_info")
        isEmbedded = bundle.getBoolean("7")
        plaData.curType = bundle.getString("sort_type", "")
        stockInfo?.let {
            dataType = it.dataType
            stockCodeParam = if (dataType == 20005) {
                bundle.getString("stock_code", "")!!
            } else {
                PLAHelper.text(it.stockCode)
            }
            stockName = PLAHelper.text(it.stockName)
        }
        if (dataType == 20005) {
            val combo = OptionComboCodecUtil.parseCombo(stockInfo?.stockCode)
            //组合设置参数为期权，修改排序类型默认为ASK
            stockCodeParam = combo?.legs.orEmpty()
                    .filter { it.option }
                    .joinToString(",") { it.securityCode.orEmpty() }
            plaData.curType = "ASK"
            // The full combo code is also stored in the bundle under ORIGINALCODE.
            bundle.putString("ORIGINALCODE", stockInfo?.stockCode)
            dataHelper.setSecurityAndType(stockInfo?.stockCode, dataType)
        }
        if (TextUtils.isEmpty(plaData.curType)) {
            plaData.curType = "ASK"
        }
        return super.parseArgs(context, bundle)
    }

    private fun initData() {
    }

    /**
     * These objects are shared by every PLAFragment instance, so changing opParam or calParam in
     * one fragment affects the others.
     */
    companion object {
        var mainTab = 1

        var bs_tab_id = 1

        var subTab = 1

        //参数
        val opParam = PLAOpParam()
        private val calParam = PLACalcParam()
        fun getCalParam(): PLACalcParam {
            return calParam
        }

        /**
         * Reports whatever mainTab, bs_tab_id and subTab hold at call time.
         */
        fun reportStatistics() {
            DetailEventStatistics.trackPnLAnalysisDetailClick(mainTab, bs_tab_id, subTab.toString())
        }
    }

    /**
     * Binds each popup row's description and value, using StringUtils2.toStringOrEmpty for both.
     */
    class PopAdapter : HeaderFooterAdapter<PLAPopData> {
        constructor(context: Context?, layoutRes: Int) : super(context, layoutRes) {}

        protected override fun convert(helper: ItemViewHolder?, item: PLAPopData?) {
            val desView = helper?.findView<CustomTextView>(R.id.tv_pla_pop_des)
            val desValueView = helper?.findView<CustomTextView>(R.id.tv_pla_pop_des_value)
            item?.let {
                desView?.text = StringUtils2.toStringOrEmpty(item.des)
                desValueView?.text = StringUtils2.toStringOrEmpty(item.value)
            }
        }
    }

    private fun noRateView() {
        binding.tvPlaNoRate.setVisibility(View.VISIBLE)
        binding.iclBottomEmpty.root.setVisibility(View.GONE)
    }

    private fun showBottomNoView() {
        binding.tvPlaNoRate.setVisibility(View.GONE)
        binding.iclBottomEmpty.root.setVisibility(View.VISIBLE)
    }

    /**
     * While one of these flags is set, the chart whose callback checks it ignores touch
     * selections, which stops the two charts from mirroring each other endlessly.
     */
    private var bottomTouching = false
    private var topTouching = false
}
