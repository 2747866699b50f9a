/*
 * Routes chart loading by page. loadIndicators and refreshData pick a DetailKChartVM request from
 * pageIndex, and each request carries chartType as its tag. The observers registered in
 * onViewCreated take the answers back and drop any whose tag is not the current chartType. They
 * keep the latest answer of each kind in mainEntity, klineEntity or minuteEntity, and draw it only
 * when pageIndex names the matching chart. refreshData hands the held entity back to the view
 * model with its request.
 */
package com.dordevo.quotes.ui.detail.k

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.hs.kmp.biz.quote.biz.kchart.bean.AllUsMinBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * The chart page's data layer between the draw servers (ServerFragment) and the period tabs
 * (TabBizFragment): asks DetailKChartVM for the page shown (pageIndex) and puts each answer for
 * the current period (chartType, the request tag) into the chart; answers for another period are
 * dropped. The right-hand panels get the raw pre-market and all-day answers.
 */
abstract class ChartDataFragment : ServerFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes;
     * chartVM returns that same instance.
     */
    private val chartViewModel by viewModels<DetailKChartVM>()
    val chartVM: DetailKChartVM get() = chartViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, so a recreated view initialises the view model again with
        // the same stock before its observers are added.
        chartVM.init(stockCode, stockName, dataType)
        observeChartData()
    }

    private fun observeChartData() {
        // Tying every observer to the view's lifecycle removes them when the view is destroyed, so
        // the next onViewCreated does not stack a second set.
        val owner = viewLifecycleOwner
        // Only an answer tagged with the current chartType clears the refresh state and the
        // spinner; a late first answer for a period left by a tab switch leaves both as they are.
        chartVM.handleFirst.observe(owner) { tag ->
            if (tag == chartType) {
                isRefreshing = false
                setProgressVisibility(View.GONE)
            }
        }
        for (data in listOf(chartVM.cacheMinEntity, chartVM.firstMinEntity, chartVM.timerMinEntity,
            chartVM.firstMin5Entity, chartVM.timerMin5Entity, chartVM.cacheAllDayMinEntity,
            chartVM.firstAllDayMinEntity, chartVM.timerAllDayMinEntity)) {
            data.observe(owner) { if (it.tag == chartType) applyMinEntity(it) }
        }
        for (data in listOf(chartVM.firstPreMinEntity, chartVM.timerPreMinEntity)) {
            // Pre-market answers arrive as a map. Every value tagged with the current chartType is
            // applied in iteration order, so when several match, the last one applied is what
            // mainEntity ends up holding.
            data.observe(owner) { map -> map.values.filter { it.tag == chartType }.forEach { applyMinEntity(it) } }
        }
        for (data in listOf(chartVM.firstNightMinEntity, chartVM.timerNightMinEntity)) {
            // Night answers come as pairs; only the first element is checked and drawn here.
            data.observe(owner) { if (it.first.tag == chartType) applyMinEntity(it.first) }
        }
        for (data in listOf(chartVM.cacheKlineEntity, chartVM.firstKlineEntity, chartVM.timerKlineEntity)) {
            data.observe(owner) { if (it.tag == chartType) applyKlineEntity(it, false) }
        }
        // Load-more answers pass more = true, which also clears isRefreshing in applyKlineEntity.
        chartVM.moreKlineEntity.observe(owner) { if (it.tag == chartType) applyKlineEntity(it, true) }
        for (data in listOf(chartVM.cacheMinuteEntity, chartVM.firstMinuteEntity, chartVM.timerMinuteEntity)) {
            data.observe(owner) { if (it.tag == chartType) applyMinuteEntity(it, false) }
        }
        chartVM.moreMinuteEntity.observe(owner) { if (it.tag == chartType) applyMinuteEntity(it, true) }
        // The right-hand panels take these answers without the chartType check.
        chartVM.originalPreData.observe(owner) { setPreRightData(it) }
        chartVM.originalAllData.observe(owner) { setAllRightData(it.first, it.second) }
    }

    /** Shows a day's (or five days') minutes; drawn only on a minute page. */
    protected fun applyMinEntity(entity: MinsChartData) {
        // Stored even while another page is shown, so refreshData and a later switch back start
        // from the newest minutes.
        mainEntity = entity
        // Pages 3 and 4 draw k-line and minute-index data, so every other page, including -1, 0,
        // 1, 5 and 6, draws minute data.
        if (pageIndex != 3 && pageIndex != 4) {
            detailContainer.setMinData(entity, true)
            setProgressVisibility(View.GONE)
        }
    }

    private fun applyKlineEntity(entity: IndexCandleEntity, more: Boolean) {
        klineEntity = entity
        if (pageIndex == 3) {
            detailContainer.setData(entity, more)
            setProgressVisibility(View.GONE)
        }
        // A load-more answer ends the pull, so the refresh flag is cleared even when page 3 is not
        // the one shown.
        if (more) isRefreshing = false
    }

    private fun applyMinuteEntity(entity: TechnicalIndexEntity, more: Boolean) {
        minuteEntity = entity
        if (pageIndex == 4) {
            detailContainer.setData(entity, more)
            setProgressVisibility(View.GONE)
        }
        if (more) isRefreshing = false
    }

    /** First load of the page shown. */
    override fun loadIndicators() {
        // Without an attached activity no request is sent.
        if (activity == null) return
        // A pageIndex with no branch here, such as 2, sends no request.
        when (pageIndex) {
            -1 -> if (MarketTypeChecker.isUsOption(dataType.toString())) {
                chartVM.getFirstOptionPreMinEntity(chartType, dataType, stockCode, cachedPeriod)
            } else {
                chartVM.getFirstPreMinEntity(chartType, dataType, stockCode, cachedPeriod)
            }
            0 -> chartVM.getFirstMinEntity(chartType, dataType, stockCode)
            1 -> chartVM.getFirstMin5Entity(chartType, dataType, stockCode, isAllDayEnabled())
            // Page 3 asks with monthCount and page 4 with maxVisibleCount; both use the default K
            // type and queryLimit.
            3 -> chartVM.getFirstKline(chartType, dataType, stockCode, monthCount, ChartSettings.defaultKType, "", queryLimit)
            4 -> chartVM.loadFirstKline(chartType, dataType, stockCode, maxVisibleCount, ChartSettings.defaultKType, "", queryLimit)
            // Pages 5 and 6 share one branch: the night session loads night minutes, and any other
            // period loads the all-day minutes.
            5, 6 -> if (cachedPeriod == TradeSessionType.NIGHT.type) {
                chartVM.getFirstNightMinEntity(chartType, dataType, stockCode, cachedPeriod)
            } else {
                chartVM.getFirstAllDayMinEntity(chartType, dataType, stockCode)
            }
        }
    }

    /** The timer's refresh of the page shown, from the data it already holds. */
    override fun refreshData() {
        // Page 4 has no branch here, so the timer leaves the minute-index chart as it is.
        when (pageIndex) {
            -1 -> if (MarketTypeChecker.isUsOption(dataType.toString())) {
                chartVM.getTimerOptionPreMinEntity(chartType, dataType, stockCode, cachedPeriod, mainEntity)
            } else {
                chartVM.getTimerPreMinEntity(chartType, dataType, stockCode, cachedPeriod, mainEntity)
            }
            0 -> chartVM.getTimerMinEntity(chartType, dataType, stockCode, mainEntity)
            1 -> chartVM.getTimerMin5Entity(chartType, dataType, stockCode, mainEntity, isAllDayEnabled())
            3 -> chartVM.getTimerKline(chartType, dataType, stockCode, monthCount, ChartSettings.defaultKType, klineEntity, queryLimit)
            5, 6 -> if (cachedPeriod == TradeSessionType.NIGHT.type) {
                chartVM.getTimerNightMinEntity(chartType, dataType, stockCode, cachedPeriod, mainEntity)
            } else {
                chartVM.getFirstAllDayMinEntity(chartType, dataType, stockCode)
            }
        }
    }

    /** The US all-day session is the period shown. */
    protected fun isAllDayEnabled(): Boolean = cachedPeriod == TradeSessionType.ALLDAY.type

    /** Before a period switch: hides what a touch showed (time tag, trade list). */
    protected fun onHiddenReset() {
        // Clears the touch state so it does not carry over into the next period; a view that is
        // absent is skipped.
        hasTouchDate = false
        touchDateView?.visibility = View.GONE
        tradeListView?.visibility = View.GONE
    }

    /** The pre-market panel's data (KlineScapeFragment shows it). */
    open fun setPreRightData(bean: PreMinsBean) {}

    /** The all-day / night panel's data for a session type (KlineScapeFragment shows it). */
    open fun setAllRightData(bean: AllUsMinBean, preType: Int) {}
}
