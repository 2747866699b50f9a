/*
 * Builds two valuation charts from one StockAnalysisBean: a trend line of the indicator with
 * dashed quantile limit lines, and a band chart that draws the close price against five price
 * channels. Callers first bind views through init, initBandChart, initBandIndex and
 * initBandLegend, then call setAnalysisData, which clears every entry list, sets the five multiple
 * labels, refills the lists and refreshes both charts. Data sets, series containers and renderers
 * are created on the first refresh and reused afterwards, so later calls only swap entries. Touch
 * listeners fill the tooltip views, and updateChartVisibility shows one chart at a time according
 * to chartMode.
 */
package com.dordevo.valuation.helper

import android.graphics.DashPathEffect
import android.text.TextUtils
import android.util.ArrayMap
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dordevo.valuation.R
import com.dordevo.valuation.bean.BandItemData
import com.dordevo.valuation.bean.StockAnalysisBean
import com.dordevo.valuation.widget.AbrLineRenderer
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.market.ValAnalysisItemBean
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import com.draledor.stock.ui.widget.chart.view.LineView
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import axis.AxisConfig
import axis.LimitLine
import kotlin.math.abs

/**
 * @description: 估值分析-图表Helper
 */
class ValChartHelper {

    /**
     * One data set per price channel, created on the first band refresh and reused afterwards; K1
     * comes from the fifth entry of each item's priceChannels and K5 from the first.
     */
    private var bandK1Data: CandleDataSet2<ValAnalysisItemBean>? = null
    private var bandK2Data: CandleDataSet2<ValAnalysisItemBean>? = null
    private var bandK3Data: CandleDataSet2<ValAnalysisItemBean>? = null
    private var bandK4Data: CandleDataSet2<ValAnalysisItemBean>? = null
    private var bandK5Data: CandleDataSet2<ValAnalysisItemBean>? = null

    /**
     * Both chart views stay null until init and initBandChart run, and the refresh code only
     * reaches them through safe calls.
     */
    private var lineChart: LineView? = null
    private var bandChart: LineView? = null

    private var lineDateView: TextView? = null
    private var lineRateView: TextView? = null
    private var lineQuantileView: TextView? = null
    /**
     * Each group is shown while a point is touched and hidden by onNothingTouched.
     */
    private var lineGroup: Group? = null
    private var bandGroup: Group? = null

    private var bandDateView: TextView? = null
    private var bandPriceView: TextView? = null
    private var bandK1View: TextView? = null
    private var bandK2View: TextView? = null
    private var bandK3View: TextView? = null
    private var bandK4View: TextView? = null
    private var bandK5View: TextView? = null

    /**
     * Receive the five multiple labels built in setAnalysisData; bandLegendView2 to
     * bandLegendView6 get the same five strings in the same order.
     */
    private var indexK1View: TextView? = null
    private var indexK2View: TextView? = null
    private var indexK3View: TextView? = null
    private var indexK4View: TextView? = null
    private var indexK5View: TextView? = null

    private var bandLegendView2: TextView? = null
    private var bandLegendView3: TextView? = null
    private var bandLegendView4: TextView? = null
    private var bandLegendView5: TextView? = null
    private var bandLegendView6: TextView? = null

    /**
     * Hold the most recent limit line built for each quantile; a field is replaced only when its
     * quantile string is non-empty.
     */
    private var limitLine30: LimitLine? = null
    private var limitLine50: LimitLine? = null
    private var limitLine70: LimitLine? = null

    // 图表模式
    private var chartMode: Int = 0
    // 估值类型
    private var valueType: Int = 0

    // 均线图表
    private var lineDataSet: CandleDataSet2<ValAnalysisItemBean>? = null
    /**
     * Built once on the first line refresh with lineDataSet as its only series, then reused as the
     * renderer's data provider.
     */
    private var lineDataSets: LineSeries<CandleDataSet2<ValAnalysisItemBean>>? = null
    private var lineDrawServer: AbrLineRenderer? = null

    // 通道图表
    private var bandDataSet: CandleDataSet2<ValAnalysisItemBean>? = null
    private var bandDataSets: LineSeries<CandleDataSet2<ValAnalysisItemBean>>? = null
    private var bandDrawServer: AbrLineRenderer? = null

    // 圆点图标资源
    private val startDotDrawIndex = R.drawable.qt_bond_dot

    private val TAG = "ValChartHelper"

    // 当前
    private val currentText = ResourceUtils.getStringById(R.string.qt_val_current)

    /**
     * These labels are read from resources once, when the helper is constructed, and reused by the
     * title builders and getters below.
     */
    private val peText = ResourceUtils.getStringById(R.string.qt_val_pe)
    private val pbText = ResourceUtils.getStringById(R.string.qt_val_pb)
    private val psText = ResourceUtils.getStringById(R.string.qt_val_ps)

    private val abrTipsText1 = ResourceUtils.getStringById(R.string.qt_val_abr_tips_1)
    private val npgText = ResourceUtils.getStringById(R.string.qt_val_npg)
    private val marketHeaderText6 = ResourceUtils.getStringById(R.string.qt_val_market_header_6)
    private val marketHeaderText9 = ResourceUtils.getStringById(R.string.qt_val_market_header_9)
    private val abrTipsText2 = ResourceUtils.getStringById(R.string.qt_val_abr_tips_2)

    private val form1Text = ResourceUtils.getStringById(R.string.qt_val_form_1_y)
    private val form3Text = ResourceUtils.getStringById(R.string.qt_val_form_3_y)
    private val fiveYearText = ResourceUtils.getStringById(R.string.qt_val_5_y)

    private val quantileText = ResourceUtils.getStringById(R.string.qt_val_quantile)
    private val trendText = ResourceUtils.getStringById(R.string.qt_val_detail_trend)
    private val bandText = ResourceUtils.getStringById(R.string.qt_val_detail_band)

    // 均线数据列表
    private var yAxis = AxisConfig(AxisConfig.AxisSide.LEFT)
    /**
     * Trend entries are filled for every item; priceEntries and the five band lists are filled
     * only when bandChart is set, and alignListSizes pads them to one length.
     */
    private var lineEntries = ArrayList<ValAnalysisItemBean>()
    private var priceEntries = ArrayList<ValAnalysisItemBean>()

    // 通道数据列表
    private var bandK1Entries = ArrayList<ValAnalysisItemBean>()
    private var bandK2Entries = ArrayList<ValAnalysisItemBean>()
    private var bandK3Entries = ArrayList<ValAnalysisItemBean>()
    private var bandK4Entries = ArrayList<ValAnalysisItemBean>()
    private var bandK5Entries = ArrayList<ValAnalysisItemBean>()

    private val multipleText = ResourceUtils.getStringById(R.string.qt_val_multiple)

    /**
     * Maps "date::index" keys to the tooltip texts of one band point so the touch listener can
     * look them up.
     */
    private var bandMap = ArrayMap<String, BandItemData>()

    /**
     * 刷新图表（通道模式）
     */
    private fun refreshBandChart() {
        // Without a band view there is nothing to draw, and setAnalysisData has left the band
        // lists empty anyway.
        if (bandChart != null) {

            // 补齐数据
            alignListSizes()

            // Each channel keeps its own color; a new color only takes effect when the set is
            // first created, since an existing set is reused as is.
            bandK1Data = createOrUpdateBandSet(bandK1Data, bandK1Entries, ResourceUtils.getColor(R.color.c_qt_val_k1))
            bandK2Data = createOrUpdateBandSet(bandK2Data, bandK2Entries, ResourceUtils.getColor(R.color.c_qt_val_k2))
            bandK3Data = createOrUpdateBandSet(bandK3Data, bandK3Entries, ResourceUtils.getColor(R.color.c_qt_val_k3))
            bandK4Data = createOrUpdateBandSet(bandK4Data, bandK4Entries, ResourceUtils.getColor(R.color.c_qt_val_k4))
            bandK5Data = createOrUpdateBandSet(bandK5Data, bandK5Entries, ResourceUtils.getColor(R.color.c_qt_val_k5))
            bandDataSet = createOrUpdateLineSet(priceEntries, bandDataSet)

            placeholder()
            // The dot drawable resource is passed to the close-price set as its start marker.
            bandDataSet?.startIndex = startDotDrawIndex

            // On the first run the close-price set becomes the first series, with its axis hidden
            // and maxCount 0, and the five channel sets are appended after it.
            if (bandDataSets == null) {
                bandDataSets = LineSeries(bandDataSet)
                bandDataSets!!.setShowAxis(false)
                bandDataSets!!.maxCount = 0
                addBandSetsToChart()
            }

            // The renderer and its touch listener are wired only once, because later refreshes
            // only update entries in the existing sets.
            if (bandDrawServer == null) {
                bandDrawServer = AbrLineRenderer(null)

                bandChart?.setStockChartEntity(chartEntity())
                bandChart?.setRequestDisallowInterceptTouchEvent(true)
                bandChart?.setBaseDrawServer(bandDrawServer)

                bandDrawServer?.setShowMiddleLabels(true)
                bandDrawServer?.setTouchListener(object : ChartRenderer.TouchListener<ValAnalysisItemBean> {
                    override fun onTouched(data: ArrayList<ValAnalysisItemBean>?) {
                        // Band entries carry their position in the source list, so date plus index
                        // finds the matching BandItemData even when dates repeat.
                        val entry = data?.get(0)
                        bandGroup?.setVisible(true)
                        if (entry != null) {
                            val formatKey = bandKeyOf(entry.tradeDate, entry.index)
                            val bandData = bandMap[formatKey]
                            bandDateView?.text = entry.tradeDate
                            bandPriceView?.text = bandData?.price
                            bandK1View?.text = bandData?.k1
                            bandK2View?.text = bandData?.k2
                            bandK3View?.text = bandData?.k3
                            bandK4View?.text = bandData?.k4
                            bandK5View?.text = bandData?.k5
                        }
                    }

                    override fun onNothingTouched() {
                        bandGroup?.setVisible(false)
                    }
                })
                bandDrawServer?.setDataProvider(bandDataSets)
            }

        }
        // Runs even when bandChart is null, where the safe call does nothing.
        bandChart?.invalidate()
    }

    /**
     * 创建或更新LineSet（通道模式K1-k5）
     */
    private fun createOrUpdateBandSet(
        dataSet: CandleDataSet2<ValAnalysisItemBean>?,
        chartList: ArrayList<ValAnalysisItemBean>,
        lineColor: Int
    ): CandleDataSet2<ValAnalysisItemBean> {
        // Reusing the set keeps it in the series container; the visible count equals the list
        // size, so the whole history is visible.
        if (dataSet != null) {
            dataSet.setEntries(chartList)
            dataSet.setVisibleCount(chartList.size)
            return dataSet
        }

        // A new set draws only finite values, with no shadow and precision 2, in the given channel
        // color.
        return CandleDataSet2(chartList, "").apply {
            color = lineColor
            setDrawShadow(false)
            precision = 2
            setVisibleCount(chartList.size)
            setFiniteOnly(true)
        }
    }

    /**
     * 创建或更新LineSet-实时
     */
    private fun createOrUpdateLineSet(
        chartList: ArrayList<ValAnalysisItemBean>,
        dataSet: CandleDataSet2<ValAnalysisItemBean>?
    ): CandleDataSet2<ValAnalysisItemBean> {
        // Same as createOrUpdateBandSet but with the fixed line color; it serves both the trend
        // line and the close price in the band chart.
        if (dataSet != null) {
            dataSet.setEntries(chartList)
            dataSet.setVisibleCount(chartList.size)
            return dataSet
        }

        return CandleDataSet2(chartList, "").apply {
            color = ResourceUtils.getColor(R.color.c_qt_val_line)
            setDrawShadow(false)
            precision = 2
            setVisibleCount(chartList.size)
            setFiniteOnly(true)
        }
    }

    /**
     * 刷新图表（均线模式）
     */
    private fun refreshLineChart(dataObj: StockAnalysisBean?) {
        // Works even before init: the set is built from lineEntries whether or not lineChart is
        // bound.
        lineDataSet = createOrUpdateLineSet(lineEntries, lineDataSet)
        lineDataSet?.startIndex = startDotDrawIndex
        if (lineDataSets == null) {
            lineDataSets = LineSeries(lineDataSet)
            lineDataSets!!.setShowAxis(false)
            lineDataSets!!.maxCount = 0
        }

        // Limit lines are rebuilt on every refresh, so old ones are removed first or they would
        // pile up across calls.
        yAxis.removeAllLimitLines()

        // 30
        if (!TextUtils.isEmpty(dataObj?.quantile30)) {
            // Only a non-empty quantile string produces a line; its parsed value becomes the line
            // height, drawn dashed in its own color.
            val quantileVal = TextFormatUtils.parseFloatOrZero(dataObj?.quantile30)
            val limitLine = LimitLine(quantileVal)
            limitLine30 = limitLine
            styleLimitLine(limitLine, ResourceUtils.getColor(R.color.c_qt_val_limit_30))
            yAxis.addLimitLine(limitLine)
        }
        // 50
        if (!TextUtils.isEmpty(dataObj?.quantile50)) {
            val quantileVal = TextFormatUtils.parseFloatOrZero(dataObj?.quantile50)
            val limitLine = LimitLine(quantileVal)
            limitLine50 = limitLine
            styleLimitLine(limitLine, ResourceUtils.getColor(R.color.c_qt_val_limit_50))
            yAxis.addLimitLine(limitLine)
        }
        // 70
        if (!TextUtils.isEmpty(dataObj?.quantile70)) {
            val quantileVal = TextFormatUtils.parseFloatOrZero(dataObj?.quantile70)
            val limitLine = LimitLine(quantileVal)
            limitLine70 = limitLine
            styleLimitLine(limitLine, ResourceUtils.getColor(R.color.c_qt_val_limit_70))
            yAxis.addLimitLine(limitLine)
        }

        // The axis with its limit lines is attached to the trend set on every refresh.
        lineDataSet?.setSettings(yAxis)

        // The renderer is created even when lineChart is still null, and it is never recreated, so
        // init must be called before the first setAnalysisData or the view is never wired.
        if (lineDrawServer == null) {
            lineDrawServer = AbrLineRenderer(null)
            lineChart?.setStockChartEntity(chartEntity())
            lineChart?.setRequestDisallowInterceptTouchEvent(true)

            // 设置图表绘制业务
            lineChart?.setBaseDrawServer(lineDrawServer)
            lineDrawServer?.setTouchListener(object : ChartRenderer.TouchListener<ValAnalysisItemBean> {
                override fun onTouched(data: ArrayList<ValAnalysisItemBean>?) {
                    val entry = data?.get(0)
                    lineGroup?.setVisible(true)
                    lineDateView?.text = entry?.tradeDate
                    // Shows the indicator abbreviation and the point's value, for example "PE:
                    // 12.3"; the quantile line adds a percent sign after indicatorValue.
                    lineRateView?.text = "${currentIndex()}: ${entry?.value}"
                    // 分位
                    lineQuantileView?.text = "${getQuantileText()}: ${entry?.indicatorValue}%"
                }

                override fun onNothingTouched() {
                    lineGroup?.setVisible(false)
                }
            })
            // 设置实时数据源
            lineDrawServer?.setDataProvider(lineDataSets)
        }

        lineChart?.invalidate()
    }

    private fun placeholder() {
    }

    /**
     * @desc：设置LimitLine样式
     *
     * @param color:   颜色
     */
    private fun styleLimitLine(limitLine: LimitLine, color: Int) {
        // Dash pattern is 3dp drawn and 4dp skipped, converted to pixels, starting at phase 0.
        limitLine.setLineColor(color)
        limitLine.setDashPathEffect(
            DashPathEffect(
                floatArrayOf(
                    UiUtil.dipToPxInt(3).toFloat(),
                    UiUtil.dipToPxInt(4).toFloat()
                ),
                0f
            )
        )
    }

    // 将k1-k5加入到图表
    private fun addBandSetsToChart() {
        // The contains checks keep a channel set from being added twice if this runs again.
        val entities = bandDataSets?.getItems()
        if (entities != null) {
            if (!entities.contains(bandK1Data)) {
                entities.add(bandK1Data)
            }
            if (!entities.contains(bandK2Data)) {
                entities.add(bandK2Data)
            }
            if (!entities.contains(bandK3Data)) {
                entities.add(bandK3Data)
            }
            if (!entities.contains(bandK4Data)) {
                entities.add(bandK4Data)
            }
            if (!entities.contains(bandK5Data)) {
                entities.add(bandK5Data)
            }
        }
    }

    /**
     * 构建通道模式查找Key
     */
    private fun bandKeyOf(date: String?, index: Int): String = "${date}::${index}"

    /**
     * A parsed value below zero is written as "0.0"; otherwise the Float's toString is returned,
     * so a parsed 12 becomes "12.0".
     */
    private fun formatNonNegative(value: String?): String {
        val parsed = TextFormatUtils.parseFloatOrZero(value)
        return if (parsed < 0) "0.0" else parsed.toString()
    }

    /**
     * 从尾部补齐数据
     */
    private fun padListFromTail(
        maxList: ArrayList<ValAnalysisItemBean>,
        curList: ArrayList<ValAnalysisItemBean>
    ) {
        // Appends the tail of maxList that curList lacks: with maxList of size 10 and curList of
        // size 8, indices 8 and 9 are copied, so both reach size 10.
        if (!CollectionUtils2.isEmptyCollection(maxList)) {
            val max = maxList.size
            val cur = curList.size
            if (max - cur > 0) {
                for (i in (max - (max - cur))..<max) {
                    curList.add(maxList[i])
                }
            }
        }
    }

    /**
     * 统一所有Band集合大小
     */
    private fun alignListSizes() {
        // Padding keeps the close price and all five channels the same length, which the per-index
        // tooltip lookup and the shared x positions depend on.
        val sizeOfPrice = priceEntries.size
        val sizeOfK1 = bandK1Entries.size
        val sizeOfK2 = bandK2Entries.size
        val sizeOfK3 = bandK3Entries.size
        val sizeOfK4 = bandK4Entries.size
        val sizeOfK5 = bandK5Entries.size

        // When all six sizes already match, nothing is padded.
        if (sizeOfPrice == sizeOfK1 && sizeOfK1 == sizeOfK2 && sizeOfK2 == sizeOfK3 && sizeOfK3 == sizeOfK4 && sizeOfK4 == sizeOfK5) {
            return
        }

        // 取最长集合
        var max = sizeOfPrice
        val curSizes = intArrayOf(sizeOfK1, sizeOfK2, sizeOfK3, sizeOfK4, sizeOfK5)
        var maxList: ArrayList<ValAnalysisItemBean> = priceEntries
        val lists = arrayListOf(bandK1Entries, bandK2Entries, bandK3Entries, bandK4Entries, bandK5Entries)

        // 取最长集合尺寸
        for (i in curSizes.indices) {
            // The longest size starts from the price list and is raised by any longer channel
            // list.
            if (curSizes[i] > max) {
                max = curSizes[i]
            }
        }

        // 取最长集合本身
        for (list in lists) {
            // The first channel list of that size becomes the source; if none matches,
            // priceEntries stays the source, so the price list is the longest.
            if (list.size == max) {
                maxList = list
                break
            }
        }

        // 填充相应集合
        padListFromTail(maxList, priceEntries)
        padListFromTail(maxList, bandK1Entries)
        padListFromTail(maxList, bandK2Entries)
        padListFromTail(maxList, bandK3Entries)
        padListFromTail(maxList, bandK4Entries)
        padListFromTail(maxList, bandK5Entries)
    }

    /**
     * Needs the init methods called first: band entries are built only when bandChart is set, and
     * labels go only to views already bound.
     */
    fun setAnalysisData(dataObj: StockAnalysisBean?) {
        val dataList = dataObj?.list

        // Clearing the old data set and every list first means a null dataObj leaves both charts
        // empty.
        lineDataSet?.clear()

        lineEntries.clear()
        priceEntries.clear()
        bandK1Entries.clear()
        bandK2Entries.clear()
        bandK3Entries.clear()
        bandK4Entries.clear()
        bandK5Entries.clear()

        // The indicator range is split into four equal steps to give five labels; with max 40 and
        // min 20 the step is 5, giving 40, 35, 30, 25 and 20, each followed by multipleText.
        val indexMax = TextFormatUtils.parseFloatOrZero(dataObj?.indicatorMax)
        val indexMin = TextFormatUtils.parseFloatOrZero(dataObj?.indicatorMin)
        val option = abs((indexMax - indexMin)) / 4

        val num1 = indexMax.toString()
        val num2 = (indexMax - option).toString()
        val num3 = (indexMax - option * 2).toString()
        val num4 = (option + indexMin).toString()
        val num5 = indexMin.toString()

        val format1 = AmountFormatter.formatAmount(num1, 1)
        val format2 = AmountFormatter.formatAmount(num2, 1)
        val format3 = AmountFormatter.formatAmount(num3, 1)
        val format4 = AmountFormatter.formatAmount(num4, 1)
        val format5 = AmountFormatter.formatAmount(num5, 1)

        val text1 = "$format1$multipleText"
        val text2 = "$format2$multipleText"
        val text3 = "$format3$multipleText"
        val text4 = "$format4$multipleText"
        val text5 = "$format5$multipleText"

        indexK1View?.text = text1
        indexK2View?.text = text2
        indexK3View?.text = text3
        indexK4View?.text = text4
        indexK5View?.text = text5

        bandLegendView2?.text = text1
        bandLegendView3?.text = text2
        bandLegendView4?.text = text3
        bandLegendView5?.text = text4
        bandLegendView6?.text = text5

        // The element index is kept on each band entry and in the bandMap key, tying a touched
        // point back to its tooltip texts.
        dataList?.forEachIndexed { index, item ->
            val tradeDate = item.tradeDate
            val quantile = item.quantile
            val indicatorValue = item.indicatorValue
            val closePrice = item.closePrice

            val entry = ValAnalysisItemBean(tradeDate, quantile, indicatorValue).apply {
                x = tradeDate
                y = value
            }

            lineEntries.add(entry)

            // Acts as a continue: without a band view only the trend entry is built for this item.
            if (bandChart == null) return@forEachIndexed

            var k1 = ""
            var k2 = ""
            var k3 = ""
            var k4 = ""
            var k5 = ""

            val channels = item.priceChannels
            // Channels are read in reverse, so position 0 fills K5 and position 4 fills K1;
            // positions past 4 are ignored.
            channels?.forEachIndexed { i, value ->
                val chartItem = ValAnalysisItemBean(tradeDate, indicatorValue, null, index).apply {
                    x = tradeDate
                    if (value != null) {
                        // A null channel value keeps whatever value the constructor gave the item;
                        // a present one is clamped so negatives become "0.0".
                        this.value = formatNonNegative(value)
                    }
                    y = this.value
                }

                when (i) {
                    0 -> {
                        k5 = AnalysisHelper.realText(chartItem.value)
                        bandK5Entries.add(chartItem)
                    }
                    1 -> {
                        k4 = AnalysisHelper.realText(chartItem.value)
                        bandK4Entries.add(chartItem)
                    }
                    2 -> {
                        k3 = AnalysisHelper.realText(chartItem.value)
                        bandK3Entries.add(chartItem)
                    }
                    3 -> {
                        k2 = AnalysisHelper.realText(chartItem.value)
                        bandK2Entries.add(chartItem)
                    }
                    4 -> {
                        k1 = AnalysisHelper.realText(chartItem.value)
                        bandK1Entries.add(chartItem)
                    }
                }
            }

            // The close-price point uses the same date and index as the channel points of this
            // item.
            val itemPrice = ValAnalysisItemBean(tradeDate, indicatorValue, closePrice, index).apply {
                x = tradeDate
                y = value
            }
            priceEntries.add(itemPrice)

            // Stores the close price and the five channel texts for the tooltip; a channel missing
            // from priceChannels stays an empty string.
            bandMap[bandKeyOf(tradeDate, index)] = BandItemData(closePrice, k1, k2, k3, k4, k5)
        }

        // Both charts are refreshed from the freshly filled lists; the band refresh returns early
        // when no band view is bound.
        refreshLineChart(dataObj)
        refreshBandChart()
    }

    /**
     * @desc：设置图表模式--均线or通道
     */
    fun setChartMode(type: Int) {
        // Mode 0 shows the trend chart; any other value shows the band chart.
        chartMode = type
    }

    /**
     * @desc：设置三种类型
     *
     * @type:    0：pe 1：pb 2：ps
     */
    fun setValueType(type: Int) {
        // 0 selects PE, 1 selects PB and any other value selects PS in the title builders below.
        this.valueType = type
    }

    /**
     * @desc：根据图表模式隐藏or显示图表
     */
    fun updateChartVisibility() {
        // Only one chart is visible at a time; call this after setChartMode.
        if (chartMode == 0) {
            lineChart?.setVisible(true)
            bandChart?.setVisible(false)
        } else {
            lineChart?.setVisible(false)
            bandChart?.setVisible(true)
        }
    }

    /**
     * 图表边距
     */
    fun chartEntity() = ChartPadding().apply {
        // Both charts use 15dp side padding, 45dp bottom padding and no top padding, converted to
        // pixels.
        paddingLeft = UiUtil.dipToPxInt(15).toFloat()
        paddingRight = UiUtil.dipToPxInt(15).toFloat()
        paddingBottom = UiUtil.dipToPxInt(45).toFloat()
        paddingTop = UiUtil.dipToPxInt(0).toFloat()
    }

    /**
     * 通道
     */
    fun currentBand(): String {
        // Non-English text is the band label alone; English prefixes the abbreviation with a
        // hyphen, for example PE then a hyphen then the band text.
        if (!LanguageUtils.isEnglishSelected()) {
            return bandText
        }
        return when (valueType) {
            0 -> "$peText-$bandText"
            1 -> "$pbText-$bandText"
            else -> "$psText-$bandText"
        }
    }

    /**
     * 缩写
     */
    fun currentIndex(): String {
        // English gets a leading space before the abbreviation, other languages get none.
        val spaceText = if (LanguageUtils.isEnglishSelected()) {
            " "
        } else {
            ""
        }
        return when (valueType) {
            0 -> "$spaceText$peText"
            1 -> "$spaceText$pbText"
            else -> "$spaceText$psText"
        }
    }

    /**
     * 趋势
     */
    fun currentTrend(): String {
        // As currentBand, but English joins the abbreviation and trend text with a space instead
        // of a hyphen.
        if (!LanguageUtils.isEnglishSelected()) {
            return trendText
        }
        return when (valueType) {
            0 -> "$peText $trendText"
            1 -> "$pbText $trendText"
            else -> "$psText $trendText"
        }
    }

    fun init(
        lineView: LineView,
        tvDate: TextView,
        tvRate: TextView,
        tvQuantile: TextView,
        group: Group
    ) {
        // Binds the trend chart and its tooltip views; see refreshLineChart for why this must
        // precede the first setAnalysisData.
        this.lineChart = lineView
        this.lineDateView = tvDate
        this.lineRateView = tvRate
        this.lineQuantileView = tvQuantile
        this.lineGroup = group
    }

    /**
     * 通道模式视图初始化
     */
    fun initBandChart(
        lineView: LineView,
        tvDate: TextView,
        tvPrice: TextView,
        tvK1: TextView,
        tvK2: TextView,
        tvK3: TextView,
        tvK4: TextView,
        tvK5: TextView,
        group: Group
    ) {
        // Binds the band chart and its tooltip views; tvK1 to tvK5 show the K1 to K5 texts of the
        // touched point.
        this.bandChart = lineView
        this.bandDateView = tvDate
        this.bandPriceView = tvPrice
        this.bandK1View = tvK1
        this.bandK2View = tvK2
        this.bandK3View = tvK3
        this.bandK4View = tvK4
        this.bandK5View = tvK5
        this.bandGroup = group
    }

    /**
     * 缩写倍数
     */
    fun initBandIndex(
        tvK1: TextView,
        tvK2: TextView,
        tvK3: TextView,
        tvK4: TextView,
        tvK5: TextView
    ) {
        // These views receive the five multiple labels from highest to lowest.
        this.indexK1View = tvK1
        this.indexK2View = tvK2
        this.indexK3View = tvK3
        this.indexK4View = tvK4
        this.indexK5View = tvK5
    }

    /**
     * 图例
     */
    fun initBandLegend(
        legend2: TextView,
        legend3: TextView,
        legend4: TextView,
        legend5: TextView,
        legend6: TextView
    ) {
        // The legend views get the same five labels as the index views, highest first.
        this.bandLegendView2 = legend2
        this.bandLegendView3 = legend3
        this.bandLegendView4 = legend4
        this.bandLegendView5 = legend5
        this.bandLegendView6 = legend6
    }

    fun getChartMode() = chartMode
    fun getValueType() = valueType

    /**
     * These return the labels cached at construction, so callers share one copy of each string.
     */
    fun getCurrentText() = currentText
    fun getQuantileText() = quantileText
    fun getAbrTipsText1() = abrTipsText1
    fun getNpgText() = npgText
    fun getMarketHeaderText6() = marketHeaderText6
    fun getMarketHeaderText9() = marketHeaderText9
    fun getAbrTipsText2() = abrTipsText2
    fun getForm1Text() = form1Text
    fun getForm3Text() = form3Text
    fun getFiveYearText() = fiveYearText
    fun getPbText() = pbText
    fun getPeText() = peText
    fun getPsText() = psText

    companion object
}
