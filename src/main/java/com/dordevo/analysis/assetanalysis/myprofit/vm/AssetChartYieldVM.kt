/*
 * Turns the account's yield history from the index-and-personal trend request into up to five
 * chart lines and publishes them as one LineSeries through lineDataLD. The lines are the total
 * yield plus the HSI, NASDAQ, S&P 500 and CSI index lines. Responses are kept in a companion-level
 * cache keyed by user, currency, weighting and range. That cache lets refreshData show stored data
 * before the request returns, and lets the onXChecked handlers redraw without a new request.
 * applyYieldData rebuilds all five data sets and refills lineSets by slot, while updateChart reads
 * only lineSets and the list's first and last dates. Index check states persist in preferences,
 * and the total-yield line is always shown.
 */
package com.dordevo.analysis.assetanalysis.myprofit.vm

import android.app.Application
import android.util.ArrayMap
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import axis.AxisBase
import axis.AxisConfig
import analysis.chart.CsiChartTrend
import analysis.chart.HsiChartTrend
import analysis.chart.NasdaqChartTrend
import analysis.chart.Sp500ChartTrend
import analysis.chart.SimpleYieldChartTrend
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import app.elroto.PageNavigator
import analytics3.AccountAnalysisTracker
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.myprofit.bean.Yield
import com.dordevo.analysis.common.Constant
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.analysis.home.vm.ParamsVM
import com.dordevo.analysis.net.tradeFinanceApi
import com.dordevo.lib.basekit.utils.SpUtils
import com.dordevo.lib.basekit.utils.StringUtils
import com.dordevo.trade.common.ext.two.toDouble
import com.draledor.common.tools.DecimalUtils
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.requestVmDefaults
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentHashMap
import format.EntryValueFormatter
import format.ValueFormatter
import org.joda.time.DateTime
import org.joda.time.Days

/**
 * 用户收益率走势
 */
class AssetChartYieldVM(application: Application) : ParamsVM(application) {

    /**
     * Latest data sets built by applyYieldData, one per line; the setXLine helpers copy them into
     * lineSets when their line is shown.
     */
    private var totalYieldSet: CandleDataSet2<ChartEntry>? = null
    private var hsiSet: CandleDataSet2<ChartEntry>? = null
    private var nasdaqSet: CandleDataSet2<ChartEntry>? = null
    private var sp500Set: CandleDataSet2<ChartEntry>? = null
    private var csiSet: CandleDataSet2<ChartEntry>? = null
    /**
     * While true, updateChart adds lineSets slots from 4 down to 0, so the total-yield set in slot
     * 0 ends up last in the series.
     */
    var reverseOrder = true
        private set
    /**
     * Read once at construction; PercentValueFormatter checks it on every format call, so a
     * setEyeOpen change shows at the next format call without rebuilding any set.
     */
    private var eyeOpen = ParamsChangedVM.getAssetEyeStatus()
    /**
     * Includes Constant.userKey because yieldCache lives in the companion object and is shared by
     * every instance in the process.
     */
    private fun cacheKey(): String {
        return "${Constant.userKey}_${params.moneyType}_${params.getYieldWeighted()}_${params.rangeKey()}"
    }

    /**
     * 是否显示详细数据
     */
    fun setEyeOpen(isOpen: Boolean) {
        eyeOpen = isOpen
    }

    /**
     * 线数据
     */
    private val mutableLineData = MutableLiveData<LineSeries<CandleDataSet2<ChartEntry>>>()
    /**
     * Emits null when there is nothing to draw, otherwise a series holding only the currently
     * visible lines.
     */
    val lineDataLD: LiveData<LineSeries<CandleDataSet2<ChartEntry>>> = mutableLineData

    /**
     * The list is used only for its first and last dates; the plotted lines come from lineSets as
     * the setXLine helpers last left them.
     */
    private fun updateChart(yieldList: List<Yield>?) {
        if (yieldList.isNullOrEmpty()) {
            mutableLineData.setValueAnyway(null)
        } else {
            val startDate = yieldList.first().date
            val endDate = yieldList.last().date
            val dateStart = DateTime(startDate)
            val dateEnd = DateTime(endDate)
            val days = Days.daysBetween(dateStart, dateEnd).days
            // Three x labels: first date, midpoint, last date. The midpoint uses integer halving,
            // so a 31-day span puts it 15 days after the start.
            val halfDay = dateStart.plusDays(days / 2).toString("yyyy-MM-dd")
            val dataSets = ArrayList<CandleDataSet2<ChartEntry>>().apply {
                // Unchecked slots hold null and are skipped; with reverseOrder true the slots are
                // visited as 4, 3, 2, 1, 0.
                for (index in 0 until 5) {
                    val realIndex = if (reverseOrder) {
                        4 - index
                    } else {
                        index
                    }
                    lineSets[realIndex]?.let { dataSet ->
                        add(dataSet)
                    }
                }
            }
            LineSeries(dataSets).apply {
                setLabels(startDate, halfDay, endDate)
                isShowHighlight = true
                setLineColor(
                    ResourceToolExt.getColor(
                        R.color.ts_account_analysis_touch_line
                    )
                )
                setLineWidth(params.defaultCount - 2)
                setShowFill(false)
                labelSpacing = 9.dpToPxInt()
                setShowAxis(false)
            }.also { candleSeries ->
                mutableLineData.setValueAnyway(candleSeries)
            }
        }
    }

    /**
     * 各条线的数据
     */
    private val lineSets = ArrayMap<Int, CandleDataSet2<ChartEntry>?>()

    /**
     * First load uses loadType 1, under which a failed request clears the chart.
     */
    override fun loadData() {
        requestIndexTrend(1)
    }

    /**
     * With needCacheData the cached list is drawn at once, and a missing entry publishes null. The
     * request then uses loadType 2 when a cached list exists, so a failure keeps the cached chart,
     * and loadType 1 when it does not.
     */
    fun refreshData(needCacheData: Boolean) {
        val cacheKey = cacheKey()
        val cacheList = yieldCache[cacheKey]
        if (needCacheData) {
            applyYieldData(cacheList)
        }
        val loadType = if (cacheList.isNullOrEmpty()) {
            1
        } else {
            2
        }
        requestIndexTrend(loadType)
    }

    /**
     * 总体收益率
     * 00 	<input checked="" type="checkbox">综合收益率
     * 01 	<input type="checkbox">恒生指数
     * 02 	<input type="checkbox">纳斯达克
     * 03	<input type="checkbox">标普500
     * 04 	<input type="checkbox">沪深300
     */
    fun onHsiChecked(isChecked: Boolean) {
        // Persists the choice, swaps the HSI slot between its set and null, then redraws from the
        // cached list for the current key; with no cache entry the chart becomes empty.
        putHsiChecked(isChecked)
        setHsiLine(isChecked)
        updateChart(yieldCache[cacheKey()])
        AccountAnalysisTracker.trackYieldTrendClick(isChecked, "恒生指数")
    }

    fun onNasdaqChecked(isChecked: Boolean) {
        // Same sequence as onHsiChecked, acting on slot 2.
        putNasdaqChecked(isChecked)
        setNasdaqLine(isChecked)
        updateChart(yieldCache[cacheKey()])
        AccountAnalysisTracker.trackYieldTrendClick(isChecked, "纳斯达克")
    }

    fun onSp500Checked(isChecked: Boolean) {
        // Same sequence as onHsiChecked, acting on slot 3.
        putSp500Checked(isChecked)
        setSp500Line(isChecked)
        updateChart(yieldCache[cacheKey()])
        AccountAnalysisTracker.trackYieldTrendClick(isChecked, "标普500")
    }

    fun onCsiChecked(isChecked: Boolean) {
        // Same sequence as onHsiChecked, acting on slot 4.
        putCsiChecked(isChecked)
        setCsiLine(isChecked)
        updateChart(yieldCache[cacheKey()])
        AccountAnalysisTracker.trackYieldTrendClick(isChecked, "沪深300")
    }

    /**
     * 请求走势图
     */
    private fun requestIndexTrend(loadType: Int) {
        // On success a non-null yield list is cached under the key computed when the response
        // arrives, then drawn. A null or empty list is reported back to requestVmDefaults as empty
        // through isEmptyAndResponseSuccessAction.
        requestVmDefaults(
            tradeFinanceApi().indexAndPersionTrend(
                params.moneyType, params.getYieldWeighted(),
                params.startDate,
                params.endDate,
            ),
            loadType = loadType,
            onSubscribeAction = { disposable ->
                addSingleDisposable(disposable, "indexAndPersionTrend")
            },
            onResponseSuccessAction = { trend ->
                trend.yield?.let { yieldCache[cacheKey()] = it }
                applyYieldData(trend.yield)
            },
            onResponseFailAction = { _, _ ->
                if (loadType == 1) {
                    // Only the loadType 1 path clears the chart on failure; a refresh that started
                    // from cached data leaves it on screen.
                    applyYieldData(null)
                }
            },
            isEmptyAndResponseSuccessAction = {
                it.yield.isNullOrEmpty()
            })
    }

    /**
     * Null or empty input publishes null. Otherwise each Yield gives one entry to each of the five
     * lines, holding its cumulative and same-day values after parseYieldValue.
     */
    private fun applyYieldData(data: List<Yield>?) {
        if (data.isNullOrEmpty()) {
            mutableLineData.setValueAnyway(null)
        } else {
            val simpleYieldList = ArrayList<SimpleYieldChartTrend>()
            val hsiYieldList = ArrayList<HsiChartTrend>()
            val nasdaqYieldList = ArrayList<NasdaqChartTrend>()
            val sp500YieldList = ArrayList<Sp500ChartTrend>()
            val csiYieldList = ArrayList<CsiChartTrend>()
            // Every line receives an entry for every date, so all five lists end with data.size
            // entries.
            data.forEach { charts ->
                val date = charts.date
                simpleYieldList.add(
                    SimpleYieldChartTrend(
                        date,
                        parseYieldValue(charts.simpleYield),
                        parseYieldValue(charts.sameDaySimpleYield)
                    )
                )
                hsiYieldList.add(
                    HsiChartTrend(
                        date,
                        parseYieldValue(charts.HSIYield),
                        parseYieldValue(charts.sameDayHSIYield)
                    )
                )
                nasdaqYieldList.add(
                    NasdaqChartTrend(
                        date,
                        parseYieldValue(charts.NASDAQYield),
                        parseYieldValue(charts.sameDayNASDAQYield)
                    )
                )
                sp500YieldList.add(
                    Sp500ChartTrend(
                        date,
                        parseYieldValue(charts.SP500Yield),
                        parseYieldValue(charts.sameDaySP500Yield),
                    )
                )
                csiYieldList.add(
                    CsiChartTrend(
                        date,
                        parseYieldValue(charts.CSIYield),
                        parseYieldValue(charts.sameDayCSIYield)
                    )
                )
            }
            // Only the color, touch icon and label differ between the five sets; no max or min
            // axis colors are passed, so no set draws a shadow.
            totalYieldSet = buildLineSet(
                simpleYieldList,
                "DataSet",
                R.color.ts_account_analysis_total_yield,
                touchSrc = R.drawable.ic_account_analysis_touch_point_total_yield
            )
            hsiSet = buildLineSet(
                hsiYieldList,
                "DataSet 1",
                R.color.ts_account_analysis_hsi,
                touchSrc = R.drawable.ic_account_analysis_touch_point_hsi
            )
            nasdaqSet = buildLineSet(
                nasdaqYieldList,
                "DataSet 2",
                R.color.ts_account_analysis_nasid,
                touchSrc = R.drawable.ic_account_analysis_touch_point_nasidq
            )
            sp500Set = buildLineSet(
                sp500YieldList,
                "DataSet 3",
                R.color.ts_account_analysis_sp500,
                touchSrc = R.drawable.ic_account_analysis_touch_point_sp500
            )
            csiSet = buildLineSet(
                csiYieldList,
                "DataSet 4",
                R.color.ts_account_analysis_csi,
                touchSrc = R.drawable.ic_account_analysis_touch_point_csi
            )
            // The sets were just rebuilt, so every slot is refilled here: slot 0 always, the
            // others from the persisted check flags. Without this, lineSets would keep the
            // previous response's sets.
            setTotalLine(true)
            setHsiLine(isHsiChecked())
            setNasdaqLine((isNasdaqChecked()))
            setSp500Line((isSp500Checked()))
            setCsiLine(isCsiChecked())
            updateChart(data)
        }
    }

    /**
     * lineSets slots: 0 total yield, 1 HSI, 2 NASDAQ, 3 S&P 500, 4 CSI; a hidden line is stored as
     * null, not removed.
     */
    private fun setTotalLine(value: Boolean) {
        lineSets[0] = if (value) {
            totalYieldSet
        } else {
            null
        }
    }

    private fun setHsiLine(value: Boolean) {
        lineSets[1] = if (value) {
            hsiSet
        } else {
            null
        }
    }

    private fun setNasdaqLine(value: Boolean) {
        lineSets[2] = if (value) {
            nasdaqSet
        } else {
            null
        }
    }

    private fun setSp500Line(value: Boolean) {
        lineSets[3] = if (value) {
            sp500Set
        } else {
            null
        }
    }

    private fun setCsiLine(value: Boolean) {
        lineSets[4] = if (value) {
            csiSet
        } else {
            null
        }
    }

    private fun parseYieldValue(srcValue: String?): String {
        var resultString: String? = srcValue?.trim()
        if (resultString.orEmpty().length > 30) {
            resultString = resultString.orEmpty().substring(resultString.orEmpty().length - 30)
        }
        return DecimalUtils.divide(resultString.toDouble(), 100.0).toString()
    }

    /**
     * Both overloads return *** while eyeOpen is false; as an inner class it reads the flag each
     * time it formats.
     */
    private inner class PercentValueFormatter : EntryValueFormatter, ValueFormatter {
        /**
         * A no-argument DecimalFormat uses the default locale's pattern; entry values get a
         * trailing space and percent sign.
         */
        private val decimalFormat = DecimalFormat()
        override fun getFormattedValue(value: Float, entry: ChartEntry?, dataSetIndex: Int, viewPortHandler: PageNavigator?): String {
            return if (eyeOpen) {
                "${decimalFormat.format(value)} %"
            } else {
                "***"
            }

        }

        /**
         * Axis values are formatted to two decimals by StringUtils.formatPercentDecimals.
         */
        override fun getFormattedValue(value: Double, axis: AxisBase?): String {
            return if (eyeOpen) {
                StringUtils.formatPercentDecimals(value, 2)
            } else {
                "***"
            }
        }
    }

    /**
     * Wraps the entries in a right-axis data set with fixed styling. Each optional resource
     * argument is applied only when it is not 0.
     */
    private fun buildLineSet(
        yieldChartTrend: List<ChartEntry>,
        label: String,
        @ColorRes lineColorSrc: Int,
        @DrawableRes touchSrc: Int = 0,
        @ColorRes yAxisMaxLineColorSrc: Int = 0,
        @ColorRes yAxisMinLineColorSrc: Int = 0
    ): CandleDataSet2<ChartEntry> {
        return CandleDataSet2(yieldChartTrend, label).apply {
            axisDependency = AxisConfig.AxisSide.RIGHT
            mode = CandleDataSet2.InOut.OUT
            labelCount = params.defaultCount
            setColor(ResourceToolExt.getColor(lineColorSrc))
            // The touch-point drawable id is stored in startIndex.
            if (touchSrc != 0) {
                startIndex = touchSrc
            }
            if (yAxisMaxLineColorSrc != 0) {
                upColor = ResourceToolExt.getColor(yAxisMaxLineColorSrc)
            }
            if (yAxisMinLineColorSrc != 0) {
                downColor = ResourceToolExt.getColor(yAxisMinLineColorSrc)
            }
            // A shadow is drawn only when both the max and the min color are given.
            setDrawShadow(yAxisMaxLineColorSrc != 0 && yAxisMinLineColorSrc != 0)
            textColor = ResourceToolExt.getColor(R.color.hs_text_left)
            barWidth = 1.5f.dpToPx()
            // visibleCount is set to the full entry count.
            visibleCount = yieldChartTrend.size
            valueFormatter = PercentValueFormatter()
            setRangeAdjuster(getChartValueFormatter(0.1, -0.1))
        }
    }


    companion object {
        /**
         * Shared by all instances for the life of the process; entries are replaced per key, and
         * nothing in this class removes them.
         */
        private val yieldCache: ConcurrentHashMap<String, List<Yield>> by lazy {
            ConcurrentHashMap()
        }

        private val spUtils: SpUtils by lazy {
            // The file name takes Constant.userKey once, on first access, and keeps that name for
            // the process.
            SpUtils.getByName(
                "AccountAnalysisYield_${Constant.userKey}"
            )
        }

        private fun putCsiChecked(checked: Boolean) {
            spUtils.putBoolean("CSIChecked", checked)
        }

        /**
         * Each check flag defaults to false, so only the total line shows until an index is
         * toggled.
         */
        fun isCsiChecked(): Boolean {
            return spUtils.getBoolean("CSIChecked", false)
        }

        private fun putHsiChecked(checked: Boolean) {
            spUtils.putBoolean("HSIChecked", checked)
        }

        fun isHsiChecked(): Boolean {
            return spUtils.getBoolean("HSIChecked", false)
        }

        private fun putNasdaqChecked(checked: Boolean) {
            spUtils.putBoolean("NASIDQChecked", checked)
        }

        fun isNasdaqChecked(): Boolean {
            return spUtils.getBoolean("NASIDQChecked", false)
        }

        private fun putSp500Checked(checked: Boolean) {
            spUtils.putBoolean("SP500Checked", checked)
        }

        fun isSp500Checked(): Boolean {
            return spUtils.getBoolean("SP500Checked", false)
        }

    }
}
