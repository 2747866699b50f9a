/*
 * Builds MinsChartData for a five-day minute chart from two kinds of quote beans, and splices
 * fresh days onto an existing chart. The build functions always fill five day slots, using a null
 * list entry and an empty name for each missing day. Every path converts raw minutes with
 * getMinTradeEntity and clamps negative volume to zero. Each path also keeps a per-day running
 * volume-weighted average, which is written into minutes whose textValue is empty. The append
 * functions reuse Yclose, status and dataType from the previous chart, drop its last day and some
 * of its oldest days, then append the new days.
 */
@file:JvmName("ChartBeanFactory")

package app.kchart.usmin

import com.hs.kmp.biz.quote.biz.kchart.bean.Min5Bean
import com.dordevo.kchart.biz.ext.getGlobalMinTradeEntity
import com.dordevo.kchart.biz.ext.getMinTradeEntity
import com.dordevo.kchart.biz.util.EntityUtil
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.basebean.Mins5DayBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

/**
 * Returns null for a null bean or an empty tradeData list; otherwise the chart is anchored on
 * yClose and tagged with code.
 */
fun Min5Bean?.createFromMin5(dataType: Int, code: String?): MinsChartData? {
        if (this == null) return null
        val tradeDatas = this.tradeData
        if (tradeDatas == null || tradeDatas.isEmpty()) return null
        val status = this.tradeStatusCode
        val preClose = TextFormatUtils.parseFloatOrZero(this.preClosePrice)
        var y = this.status
        var yClose = 0f
        val count = tradeDatas.size
        // yClose is the first non-blank zsj across the days, e.g. zsj values "", "10.5" give 10.5;
        // later days are not checked.
        for (index in 0 until count) {
            val td = this.tradeData?.get(index)
            if (!TextFormatUtils.isNonBlank(td?.zsj)) continue
            yClose = TextFormatUtils.parseFloatOrZero(this.tradeData?.get(index)?.zsj)
            break
        }
        // Also catches a zsj that parses to zero, so the chart falls back to preClosePrice in both
        // cases.
        if (yClose == 0f) {
            yClose = preClose
        }
        val list = ArrayList<ArrayList<LastDayQuote>?>(5)
        val names = ArrayList<String>(5)
        val tdCount = this.tradeData?.size ?: 0
        // Exactly five slots are produced; tradeData entries past the fifth are ignored and slots
        // past tradeData's end stay null.
        for (i in 0 until 5) {
            val td = if (i < tdCount) this.tradeData?.get(i) else null
            if (td != null) {
                names.add(td.date ?: "")
                val data = ArrayList<LastDayQuote>()
                if (!td.data.isNullOrEmpty()) {
                    // Totals restart for every day, so each day's average line starts fresh.
                    var totalVolume = 0.0
                    var totalMoney = 0.0
                    for (raw in td.data!!) {
                        val me = raw.getMinTradeEntity(dataType)
                        me.setCurrentValue(yClose)
                        var vol = me.value
                        if (vol < 0.0) vol = 0.0
                        // For HK markets a non-blank label is parsed as the weighting volume
                        // instead of value. For example, numericValue 10 with label 200 adds 2000
                        // to totalMoney and 200 to totalVolume.
                        if (StockCodeUtils.isHkMarket(dataType) && TextFormatUtils.isNonBlank(me.label)) {
                            var lotSize = TextFormatUtils.parseDoubleOrZero(me.label)
                            if (lotSize < 0.0) lotSize = 0.0
                            totalMoney += me.numericValue * lotSize
                            totalVolume += lotSize
                        } else {
                            totalMoney += me.numericValue * vol
                            totalVolume += vol
                        }
                        val txt = me.textValue
                        // Only minutes without a textValue receive the average. Until some volume
                        // has accumulated the minute's text is copied instead, avoiding division
                        // by zero. For example, minutes at 10 with volume 100 and at 12 with
                        // volume 300 give 4600 / 400 = 11.5 on the second.
                        if (txt.isNullOrEmpty()) {
                            if (totalVolume == 0.0) {
                                me.setTextValue(me.text)
                            } else {
                                me.setNumericValue(DecimalUtils.divide(totalMoney, totalVolume), dataType)
                            }
                        }
                        // The rate always gets the clamped value volume, even when the HK label
                        // was used for the average.
                        me.setRate(vol)
                        data.add(me)
                    }
                    list.add(data)
                } else {
                    // A day with no minutes still gets an empty list, keeping list and names
                    // index-aligned.
                    list.add(data)
                }
                continue
            }
            list.add(null)
            names.add("")
        }
        // The point count comes from dataType; securityCode is set after construction.
        val chartData = MinsChartData(list, names, yClose, preClose, dataType, status, y, EntityUtil.getPointCount(dataType))
        chartData.securityCode = code
        return chartData
    }
    /**
     * Calls buildMins5DayChart with its defaults: raw formatting and the dataType's point count.
     */
    fun Mins5DayBean?.createFromMins5Day(dataType: Int): MinsChartData? {
        return buildMins5DayChart(dataType)
    }
    /**
     * JvmOverloads exposes the default-argument variants to Java callers.
     */
    @JvmOverloads
    fun Mins5DayBean?.buildMins5DayChart(
        dataType: Int,
        useGlobalFormat: Boolean = false,
        cellSize: Int = EntityUtil.getPointCount(dataType)
    ): MinsChartData? {
        // Only a missing data or tradeData returns null. An empty tradeData still yields a chart
        // with five null slots.
        if (this == null) return null
        val data = this.data
        if (data == null || data.tradeData == null) return null
        val status = data.tradeStatusCode
        var preClose = TextFormatUtils.parseFloatOrZero(data.preClosePrice)
        var y = data.status

        // 当前值默认使用昨收价
        var yClose: Float = TextFormatUtils.parseFloatOrZero(data.preClosePrice)

        // 遍历tradeData,取第一个非空的zsj赋值给zj
        val length = data.tradeData.size
        // Unlike createFromMin5, a zsj that parses to zero keeps yClose at zero rather than
        // falling back to preClosePrice.
        for (i in 0 until length) {
            if (TextFormatUtils.isNonBlank(data.tradeData[i].zsj)) {
                yClose = TextFormatUtils.parseFloatOrZero(data.tradeData[i].zsj)
                break
            }
        }

        val all = ArrayList<ArrayList<LastDayQuote>?>(5)
        val names = ArrayList<String>(5)
        val tradeDataSize = data.tradeData.size
        for (i in 0 until 5) {
            val td = if (i < tradeDataSize) data.tradeData[i] else null
            if (td == null) {
                all.add(null)
                names.add("")
            } else {
                // td.date is added as is, without the empty-string substitution used in
                // createFromMin5.
                names.add(td.date)
                val one = ArrayList<LastDayQuote>()
                if (td.data != null && !td.data.isEmpty()) {
                    var totalPrice = 0.0
                    var totalVol = 0.0
                    for (raw in td.data) {
                        val lq =
                            if (useGlobalFormat) raw.getGlobalMinTradeEntity(dataType) else raw.getMinTradeEntity(dataType)
                        // In global format, minutes with blank text are skipped before the totals,
                        // so they neither appear nor weight the average.
                        if (useGlobalFormat) {
                            val text = lq.text
                            if (text.isNullOrBlank()) {
                                continue
                            }
                        }
                        lq.setCurrentValue(yClose)
                        var volume = lq.value
                        if (volume < 0) volume = 0.0
                        if (StockCodeUtils.isHkMarket(dataType) && TextFormatUtils.isNonBlank(lq.label)) {
                            // 港股计算均价
                            var item = TextFormatUtils.parseDoubleOrZero(lq.label)
                            if (item < 0) item = 0.0
                            totalPrice += lq.numericValue * item
                            totalVol += item
                        } else {
                            totalPrice += lq.numericValue * volume
                            totalVol += volume
                        }
                        // The average step is skipped only when global format is on and dataType
                        // is 20005; those minutes keep their textValue as produced.
                        if ((lq.textValue.isNullOrEmpty() && !(useGlobalFormat && dataType == 20005))) {
                            if (totalVol == 0.0) {
                                lq.setTextValue(lq.text)
                            } else {
                                lq.setNumericValue(DecimalUtils.divide(totalPrice, totalVol), dataType)
                            }
                        }
                        lq.setRate(volume)
                        one.add(lq)
                    }
                    all.add(one)
                } else {
                    all.add(one)
                }
            }
        }
        // cellSize comes from the caller, and no securityCode is set here.
        return MinsChartData(all, names, yClose, preClose, dataType, status, y, cellSize)
    }
    /**
     * Returns null for a null bean, empty tradeData, a null minEntity, an empty existing list or
     * missing names; otherwise it returns a new chart and leaves minEntity's lists untouched.
     */
    fun Min5Bean?.appendMin5Data(minEntity: MinsChartData?): MinsChartData? {

        if (this == null) return null
        val tradeDatas = this.tradeData
        if (tradeDatas == null || tradeDatas.isEmpty()) return null
        if (minEntity == null) return null

        // Reference values come from the previous chart, so the new bean's preClosePrice and
        // status are not used.
        val yClose = minEntity.Yclose
        var y = minEntity.status
        val status = minEntity.tradeStatusCode
        val marketType = minEntity.dataType
        val preClose = minEntity.preClosePrice
        val minsTradeEntitys = minEntity.minsTradeEntitysList
        val allMinsTradeEntitys: ArrayList<ArrayList<LastDayQuote>?> = ArrayList()
        // Both lists are copied into new ArrayLists before being trimmed.
        allMinsTradeEntitys.addAll(minsTradeEntitys)
        if (allMinsTradeEntitys.size <= 0) return null
        val allDay5Names = minEntity.Day5DateStrings?.let { ArrayList(it) }
        if (allDay5Names == null) return null
        // The last old day is always dropped, because the first incoming day replaces it.
        allMinsTradeEntitys.removeAt(allMinsTradeEntitys.size - 1)
        if (allDay5Names.size - 1 >= 0) {
            allDay5Names.removeAt(allDay5Names.size - 1)
        }
        val count = tradeDatas.size
        // An extra count - 1 oldest days are removed so the window keeps its length. For example,
        // five old days with three new ones give 5 → 4 → 2, then 2 + 3 = 5.
        if (count > 1) {
            for (index in 0 until count - 1) {
                allMinsTradeEntitys.removeAt(0)
                if (allDay5Names.size > 0) {
                    allDay5Names.removeAt(0)
                }
            }
        }
        // Each new day is converted with its own running average. A null entry adds a null name
        // and an empty list.
        for (index in 0 until count) {
            val td = tradeDatas.get(index)
            allDay5Names.add(td?.date)
            val data: ArrayList<LastDayQuote> = ArrayList<LastDayQuote>()
            val tdData = td?.data
            if (tdData != null && !tdData.isEmpty()) {
                // 遍历data
                var totalPrice = 0.0
                var totalVol = 0.0
                for (raw in tdData) {
                    val lq = raw.getMinTradeEntity(minEntity.dataType)
                    lq.setCurrentValue(yClose)
                    var value = lq.value
                    if (value < 0) value = 0.0
                    if (StockCodeUtils.isHkMarket(marketType) && TextFormatUtils.isNonBlank(lq.label)) {
                        // 港股计算均价
                        var hkVolume = TextFormatUtils.parseDoubleOrZero(lq.label)
                        if (hkVolume < 0) hkVolume = 0.0
                        totalPrice += lq.numericValue * hkVolume
                        totalVol += hkVolume
                    } else {
                        totalPrice += lq.numericValue * value
                        totalVol += value
                    }
                    if (lq.textValue.isNullOrEmpty()) {
                        if (totalVol == 0.0) {
                            lq.setTextValue(lq.text)
                        } else {
                            lq.setNumericValue(DecimalUtils.divide(totalPrice, totalVol), marketType)
                        }
                    }
                    lq.setRate(value)
                    data.add(lq)
                }
                allMinsTradeEntitys.add(data)
            } else {
                allMinsTradeEntitys.add(data)
            }
        }
        // The point count is recomputed from marketType rather than taken from minEntity.
        val chartData = MinsChartData(
            allMinsTradeEntitys, allDay5Names, yClose, preClose,
            marketType, status, y, EntityUtil.getPointCount(marketType)
        )

        return chartData
    }
    /**
     * Applies the same splice to a Mins5DayBean. Returns null when data, its tradeData or
     * minEntity is missing, or when the existing list or names are unavailable.
     */
    fun Mins5DayBean?.appendMins5DayData(
        minEntity: MinsChartData?,
    ): MinsChartData? {
        if (this == null) return null
        val data = this.data
        if (data == null || data.tradeData == null) return null
        if (minEntity == null) return null

        val yClose = minEntity.Yclose
        var y = minEntity.status
        val status = minEntity.tradeStatusCode
        val marketType = minEntity.dataType
        val preClose = minEntity.preClosePrice
        val minsTradeEntitys = minEntity.minsTradeEntitysList
        val allMinsTradeEntitys: ArrayList<ArrayList<LastDayQuote>?> = ArrayList()
        allMinsTradeEntitys.addAll(minsTradeEntitys)
        if (allMinsTradeEntitys.size <= 0) return null
        val allDay5Names = minEntity.Day5DateStrings?.let { ArrayList(it) }
        if (allDay5Names == null) return null
        // Drops the last old day, which the first new day replaces, as in appendMin5Data.
        allMinsTradeEntitys.removeAt(allMinsTradeEntitys.size - 1)
        if (allDay5Names.size - 1 >= 0) {
            allDay5Names.removeAt(allDay5Names.size - 1)
        }
        // An empty tradeData removes nothing more and appends nothing, so the result is one day
        // shorter than minEntity.
        val count = data.tradeData.size
        if (count > 1) {
            for (index in 0 until count - 1) {
                allMinsTradeEntitys.removeAt(0)
                if (allDay5Names.size > 0) {
                    allDay5Names.removeAt(0)
                }
            }
        }
        // Entries of data.tradeData are used directly, without the per-entry null check of
        // appendMin5Data.
        for (i in 0 until count) {
            val datas = ArrayList<LastDayQuote>()
            allDay5Names.add(data.tradeData[i].date)
            if (data.tradeData[i].data != null && !data.tradeData[i].data.isEmpty()) {
                // 遍历data
                var totalPrice = 0.0
                var totalVol = 0.0
                for (raw in data.tradeData[i].data) {
                    val lq = raw.getMinTradeEntity(minEntity.dataType)
                    lq.setCurrentValue(yClose)
                    var value = lq.value
                    if (value < 0) value = 0.0
                    if (StockCodeUtils.isHkMarket(marketType) && TextFormatUtils.isNonBlank(lq.label)) {
                        // 港股计算均价
                        var hkVolume = TextFormatUtils.parseDoubleOrZero(lq.label)
                        if (hkVolume < 0) hkVolume = 0.0
                        totalPrice += lq.numericValue * hkVolume
                        totalVol += hkVolume
                    } else {
                        totalPrice += lq.numericValue * value
                        totalVol += value
                    }
                    if (lq.textValue.isNullOrEmpty()) {
                        if (totalVol == 0.0) {
                            lq.setTextValue(lq.text)
                        } else {
                            lq.setNumericValue(DecimalUtils.divide(totalPrice, totalVol), marketType)
                        }
                    }
                    lq.setRate(value)
                    datas.add(lq)
                }
                allMinsTradeEntitys.add(datas)
            } else {
                allMinsTradeEntitys.add(datas)
            }
        }
        val chartData = MinsChartData(
            allMinsTradeEntitys, allDay5Names, yClose, preClose,
            marketType, status, y, EntityUtil.getPointCount(marketType)
        )
        return chartData
    }
