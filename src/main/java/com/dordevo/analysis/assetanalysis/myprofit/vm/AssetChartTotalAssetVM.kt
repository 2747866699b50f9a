/*
 * Loads a user's net deposit figure and daily profit history for the selected money type and date
 * range. It turns the history into two line series, cumulative profit and total assets, and
 * publishes them through LiveData. Results are kept in process-wide maps keyed by user, money type
 * and range. loadFromCache can show those cached values at once and then refreshes from the
 * network, telling the request helper whether a cache exists, while loadData fetches both without
 * consulting the cache. Chart values are formatted by an inner formatter that reads the current
 * showFull flag.
 */
package com.dordevo.analysis.assetanalysis.myprofit.vm

import android.app.Application
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import app.elroto.PageNavigator
import analysis.chart.AssetsChartTrend
import analysis.chart.SumProfitChartTrend
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.formatChartYMoney
import com.dordevo.analysis.assetanalysis.myprofit.bean.NetDeposit
import com.dordevo.analysis.assetanalysis.myprofit.bean.Profits
import com.dordevo.analysis.common.Constant
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.analysis.home.vm.ParamsVM
import com.dordevo.analysis.net.tradeFinanceApi
import com.dordevo.trade.common.ext.formatAmount
import com.draledor.stock.ext.getColor
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import format.ValueFormatter
import format.EntryValueFormatter
import java.util.concurrent.ConcurrentHashMap
import axis.AxisBase
import axis.AxisConfig
import org.joda.time.DateTime
import org.joda.time.Days

class AssetChartTotalAssetVM(application: Application) : ParamsVM(application) {
    /**
     * 是否是第一次加载
     */
    private var firstLoad = true
    /**
     * Read once at construction and changed afterwards only by updateShowFull; the formatter picks
     * up the new value the next time the chart formats numbers.
     */
    private var showFull = ParamsChangedVM.getAssetEyeStatus()
    private val totalPLLineData = MutableLiveData<LineSeries<CandleDataSet2<ChartEntry>>>()
    val totalPLLineDataLD: LiveData<LineSeries<CandleDataSet2<ChartEntry>>> get() = totalPLLineData
    private val totalAssetLineData = MutableLiveData<LineSeries<CandleDataSet2<ChartEntry>>>()
    val totalAssetLineDataLD: LiveData<LineSeries<CandleDataSet2<ChartEntry>>> get() = totalAssetLineData
    private val totalNetDepositText = MutableLiveData<String>()
    val totalNetDepositLD: LiveData<String> get() = totalNetDepositText //净入资金

    private val netDepositData = MutableLiveData<NetDeposit?>()
    val netDepositDetailLD: LiveData<NetDeposit?> get() = netDepositData

    companion object cacheHolder {
        /**
         * Companion maps are shared by every instance in the process, so a new VM can reuse
         * results an earlier one fetched; each map is created on first access.
         */
        private val netDepositMap by lazy { ConcurrentHashMap<String, NetDeposit>() }
        private val profitsMap by lazy { ConcurrentHashMap<String, List<Profits>>() }
    }

    /**
     * Example: userKey u, money type m and range r give the key u_m_r, so changing any of the
     * three misses the cache and loadFromCache requests with loadType 1.
     */
    private fun cacheKey() = "${Constant.userKey}_${params.moneyType}_${params.rangeKey()}"

    private fun buildLineDataSet(
            values: MutableList<out ChartEntry>, label: String,
            @ColorRes lineColor: Int,
            @DrawableRes touchSrc: Int = 0,
            @ColorRes gradientUpColor: Int = 0,
            @ColorRes gradientDownColor: Int = 0
    ): CandleDataSet2<ChartEntry> {
        return CandleDataSet2(values, label).apply {
            axisDependency = AxisConfig.AxisSide.RIGHT
            mode = CandleDataSet2.InOut.OUT
            setLabelCount(params.defaultCount)

            //线样式
            color = lineColor.getColor()
            //顶部点样式
            if (touchSrc != 0) setStartIndex(touchSrc)

            if (gradientUpColor != 0) setUpColor(gradientUpColor.getColor())
            if (gradientDownColor != 0) setDownColor(gradientDownColor.getColor())
            // Both call sites in updateCharts pass no gradient colours, so no up or down colour is
            // set and the shadow stays off; a shadow needs both colours.
            setDrawShadow(gradientUpColor != 0 && gradientDownColor != 0)

            barWidth = 1.5f.dpToPx()
            //坐标样式
            textColor = R.color.hs_text_left.getColor()

            // The visible count equals the number of points, so the whole range is in view.
            visibleCount = values.size
            valueFormatter = MoneyFormatter()
            setRangeAdjuster(getChartValueFormatter(10.0, -10.0))
        }
    }

    /**
     * A null or empty list posts null to both series, which leaves the charts blank. Otherwise
     * each Profits record becomes one point in each series in the same order, so index i in both
     * charts refers to the same trading day.
     */
    private fun updateCharts(data: List<Profits>?) {
        if (data.isNullOrEmpty()) {
            //chart set null或者empty的时候什么都不显示
            totalPLLineData.setValueAnyway(null)
            totalAssetLineData.setValueAnyway(null)
            return
        }

        val totalPLLineEntries = ArrayList<SumProfitChartTrend>()
        val assetDataList = ArrayList<AssetsChartTrend>()
        data.forEach {
            val date = it.tradeDay
            totalPLLineEntries.add(SumProfitChartTrend(date, it.sumProfit, it.profit))
            assetDataList.add(AssetsChartTrend(date, it.assets, it.netTransferBalance, it.bfoNetBalance))
        }
        val totalPLSet = buildLineDataSet(totalPLLineEntries, "DataSet 1", R.color.ts_account_analysis_total_pl,
                R.drawable.ic_account_analysis_touch_point_total_pl)
        // Only the asset series is inverted; the profit series keeps the default.
        val totalAssetSet = buildLineDataSet(assetDataList, "DataSet 2", R.color.ts_account_analysis_net_asset,
                R.drawable.ic_account_analysis_touch_point_net_asset).apply { isInverted = true }

        val plLabels = arrayOf<String?>(
                "", "", ""
        )
        val assetLabels = arrayOf<String?>(
                "", "", ""
        )
        val startDate = data.first().tradeDay
        plLabels[0] = startDate
        val endDate = data.last().tradeDay
        // The middle label is the start plus half the whole days between start and end, rounded
        // down: a range 31 days apart gets the day 15 days after start.
        val middleDate = DateTime(startDate).run {
            plusDays(Days.daysBetween(this, DateTime(endDate)).days / 2)
        }.toString("yyyy-MM-dd")
        plLabels[1] = middleDate
        plLabels[2] = endDate

        totalPLLineData.setValueAnyway(LineSeries<CandleDataSet2<ChartEntry>>(totalPLSet).apply {

            // Filled here so that the asset series built below reuses the profit chart's start,
            // middle and end labels; this must run before assetLabels is spread into setLabels.
            assetLabels[0] = startDate
            assetLabels[1] = middleDate
            assetLabels[2] = endDate

            setLabels(*plLabels)
            setShowHighlight(true)
            setLineColor(R.color.ts_account_analysis_touch_line.getColor())
            setLineWidth(params.defaultCount - 2)
            setShowLine(false)
            setLabelSpacing(9.dpToPxInt())
            setShowAxis(false)
        })
        totalAssetLineData.setValueAnyway(LineSeries<CandleDataSet2<ChartEntry>>(totalAssetSet).apply {
            setLabels(*assetLabels)
            setShowHighlight(true)
            setLineColor(R.color.ts_account_analysis_touch_line.getColor())
            setLineWidth(params.defaultCount - 2)
            setShowLine(false)
            setLabelSpacing(9.dpToPxInt())
            setShowAxis(false)
        })
    }

    /**
     * Each successful result is cached under the current key before it is shown.
     */
    private fun loadNetDeposit(loadType: Int = 1) {
        request(tradeFinanceApi().netDeposit(params.moneyType, params.startDate, params.endDate),
                onStart = { addSingleDisposable(it, "netDeposit") },
                onResultCallback = {
                    netDepositMap.put(cacheKey(), it)
                    showNetDeposit(it)
                },
                loadType = loadType)
    }

    private fun showNetDeposit(data: NetDeposit?) {
        totalNetDepositText.setValueAnyway(data?.netInflow.formatAmount(true))
        netDepositData.setValueAnyway(data)
    }

    /**
     * A null dayProfits is not cached but is still passed to updateCharts, which blanks both
     * charts; noDataDecide treats null or empty as no data.
     */
    private fun loadTotalAssetTrend(loadType: Int = 1) {
        request(tradeFinanceApi().trendTotalAssets(params.moneyType, params.startDate, params.endDate),
                onStart = { addSingleDisposable(it, "totalAssertsTrend") },
                onResultCallback = {
                    it.dayProfits?.let { d -> profitsMap[cacheKey()] = d }
                    updateCharts(it.dayProfits)
                },
                onFailed = { _, _ ->
                    if (loadType == 1) {
                        updateCharts(null)
                    }
                },
                noDataDecide = { it.dayProfits.isNullOrEmpty() },
                loadType = loadType)
    }

    fun isFirstLoad() = firstLoad

    /**
     * With needDefaultData, cached values are shown before the requests start, and null is passed
     * through when nothing is cached, which clears the deposit detail and the charts.
     */
    fun loadFromCache(needDefaultData: Boolean) {
        //充入提出， 净入资金
        //loadType: 无缓存为 1，有缓存为 2
        val netDepositCache = netDepositMap[cacheKey()]
        if (needDefaultData) {
            showNetDeposit(netDepositCache)
        }
        loadNetDeposit(if (netDepositCache != null) 2 else 1)

        val profitsCache = profitsMap[cacheKey()]
        if (needDefaultData) {
            updateCharts(profitsCache)
        }
        // An empty cached list counts as no cache here, whereas the net deposit cache only needs
        // to be non-null.
        loadTotalAssetTrend(if (profitsCache.isNullOrEmpty()) 1 else 2)
    }

    fun updateShowFull(show: Boolean) {
        showFull = show
    }

    /**
     * Both requests use loadType 1 and ignore the cache, but their results are still written to
     * it.
     */
    override fun loadData() {
        loadNetDeposit()
        loadTotalAssetTrend()
    }

    /**
     * As an inner class it reads the VM's current showFull; both overloads use formatChartYMoney,
     * so point values and axis values are formatted alike.
     */
    private inner class MoneyFormatter : EntryValueFormatter, ValueFormatter {

        override fun getFormattedValue(value: Float, entry: ChartEntry?, dataSetIndex: Int, viewPortHandler: PageNavigator?): String {
            return formatChartYMoney(value, showFull)
        }

        override fun getFormattedValue(value: Double, axis: AxisBase?): String {
            return formatChartYMoney(value, showFull)
        }
    }
}
