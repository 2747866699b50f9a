/*
 * Computes main-chart indicators (MA, EMA, BOLL, BBI, SAR and two VWAP variants) over the base
 * class's allKlineTradeEntities and writes each result back onto the entity at the same index. The
 * MA, EMA, BOLL, BBI and SAR methods pass the whole list to ChartState.chart with a selector that
 * parses each entity's text as a double, then copy the returned series into indexValues4, 6, 5, 19
 * or groupedValues["BBI"]. The VWAP methods compute their values inline. Both VWAP methods write
 * key 1 of groupedValues["VWAP"], so whichever runs later overwrites the other's value.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean

import app.chart5.ChartState
import com.dordevo.lib.basekit.utils.StringUtils
import com.draledor.stock.ui.widget.kChart.ext.minute2yyyyMMdd
import com.draledor.stock.ui.widget.kChart.utils.BbiCache
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig

open class MainIndexCalculator<T : StockQuote?> constructor(klineTradeEntities: ArrayList<T>?, dataType: Int, preClosePrice: Float) :
    AbstractKlineChartBean<T>(klineTradeEntities, dataType, preClosePrice) {


    /**
     * 主图均价指标参数ma、ema
     *
     */
    fun initMA(days: Int) {
        // Results are keyed by days in indexValues4, so several MA periods can coexist on one
        // entity; getOrNull stores null wherever the returned series is shorter than the list.
        val MAChart = ChartState.chart
            .ma(allKlineTradeEntities, days) { StringUtils.parseDouble(it?.text) }
        for (index in allKlineTradeEntities.indices) {
            (allKlineTradeEntities[index] as ChartDataBean?)?.let {
                it.indexValues4[days] = MAChart.getOrNull(index)?.toFloat()
            }
        }
    }

    /**
     * Same pattern as initMA, but the EMA series is stored in indexValues6 under the days key.
     */
    fun initEMA(days: Int) {
        val maChart = ChartState.chart
            .ema(allKlineTradeEntities, days) { StringUtils.parseDouble(it?.text) }
        for (index in allKlineTradeEntities.indices) {
            (allKlineTradeEntities[index] as ChartDataBean?)?.let {
                it.indexValues6[days] = maChart.getOrNull(index)?.toFloat()
            }
        }
    }


    /**
     * BOLL
     *
     */
    fun initBOLL() {
        // Cycle and parameter are read from IndicatorConfig on every call, so changed BOLL
        // settings take effect on the next call.
        val bollBean = IndicatorConfig.getBollBean()
        val computeCycle = bollBean.computeCycle
        val bic = bollBean.stockCharaParam
        val bollLines = ChartState.chart.boll(allKlineTradeEntities, computeCycle, bic) { StringUtils.parseDouble(it?.text) }
        for (index in allKlineTradeEntities.indices) {
            (allKlineTradeEntities[index] as ChartDataBean?)?.let {
                // The key order (2, 1, 3) for the triple's first, second and third is what readers
                // of indexValues5 rely on.
                it.indexValues5[2] = bollLines.first.getOrNull(index)?.toFloat()
                it.indexValues5[1] = bollLines.second.getOrNull(index)?.toFloat()
                it.indexValues5[3] = bollLines.third.getOrNull(index)?.toFloat()
            }
        }
    }

    /**
     * vwap 加权指数变动均线
     *
     */

    fun initVWAP() {
        val timeCycle = 1
        // When the VWAP flag is 0, nothing is written and any earlier VWAP maps stay as they were.
        if (ChartState.chart.VWAPBean.VWAP != 0) {
            for (index in allKlineTradeEntities.indices) {
                allKlineTradeEntities[index]?.let { klineTradeEntity ->
                    val volume = klineTradeEntity.rawValue

                    val volume1 = klineTradeEntity.value
                    val amount = klineTradeEntity.secondText

                    val amount1 = klineTradeEntity.secondValue

                    //用于存放需要生成的数据
                    var vwapMap = klineTradeEntity.groupedValues["VWAP"] as HashMap<Int, Double>?

                    if (vwapMap == null) {
                        vwapMap = HashMap()
                    }

                    // Missing or zero volume or amount falls back to the mean of the low, high and
                    // numericValue; for example, 10, 12 and 11 give 11.
                    if (volume.isNullOrBlank() || volume1 == 0.0 || amount.isNullOrBlank() || amount1 == 0.0) {
                        val vwap = (klineTradeEntity.lowerBound + klineTradeEntity.upperBound + klineTradeEntity.numericValue) / 3
                        vwapMap[timeCycle] = vwap.toDouble()
                        klineTradeEntity.groupedValues["VWAP"] = vwapMap
                    } else {
                        // Amount divided by volume, for example 1100 / 100 = 11. It is kept only
                        // if it lies within [lowerBound, upperBound]; otherwise the same
                        // three-value mean is used.
                        val vwap = (amount1 / volume1).toDouble()
                        when {
                            !(vwap < klineTradeEntity.lowerBound || vwap > klineTradeEntity.upperBound) -> {
                                vwapMap[timeCycle] = vwap
                                klineTradeEntity.groupedValues["VWAP"] = vwapMap
                            }

                            else -> {
                                val computeVWAP =
                                    (klineTradeEntity.lowerBound + klineTradeEntity.upperBound + klineTradeEntity.numericValue) / 3
                                vwapMap[timeCycle] = computeVWAP.toDouble()
                                klineTradeEntity.groupedValues["VWAP"] = vwapMap
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     *
     * BBI
     *
     */
    fun initBBI() {
        // The cache is loaded before it is read; if it yields no entries, the BBI maps are left
        // untouched.
        BbiCache.loadBbiEntities()
        val bbiEntities = BbiCache.getBbiEntities()
        if (!bbiEntities.isNullOrEmpty()) {
            val maType = bbiEntities.map { it.maType }
            // One moving-average type per cached entry is passed in, and the resulting single
            // series is stored under key 1.
            val calculate = ChartState.chart.bbi(allKlineTradeEntities, maType) { StringUtils.parseDouble(it?.text) }

            for (index in allKlineTradeEntities.indices) {
                (allKlineTradeEntities[index] as ChartDataBean?)?.let {
                    it.groupedValues.apply {
                        //可能有多个值，增加HashMap存放数据
                        var bbiMap = this["BBI"] as HashMap<Int, Double?>?
                        if (bbiMap == null) {
                            bbiMap = hashMapOf()
                        }
                        bbiMap[1] = calculate.getOrNull(index)
                        it.groupedValues["BBI"] = bbiMap
                    }
                }
            }
        }
    }

    /**
     * Accumulates volume and amount per calendar day, derived from the minute name, so each bar's
     * VWAP is the day-to-date amount over volume, bounded by the range seen since the last reset.
     */
    fun initMinuteVWAP() {
        val timeCycle = 1 //分钟k线，多日VWAP的key
        // These hold the running low and high. They are widened on every bar after the first and
        // are reset to the current bar only in the new-day branch below.
        var initLowerBound = 0f
        var initUpperBound = 0f
        var day: String? = ""
        var col1 = 0.0
        var col2 = 0.0

        for (index in allKlineTradeEntities.indices) {
            allKlineTradeEntities[index]?.let { klineTradeEntity ->

                val currentName = klineTradeEntity.name
                val lowerBound = klineTradeEntity.lowerBound
                val upperBound = klineTradeEntity.upperBound
                // Throws if name is null; the date string is what separates trading days.
                val currentDay = currentName!!.minute2yyyyMMdd()

                var newColValue = false

                if (index == 0) {
                    initLowerBound = lowerBound
                    initUpperBound = upperBound
                } else {
                    // A date different from the previous processed bar's marks the first bar of a
                    // new day.
                    if (day != null && day != currentDay) {
                        newColValue = true
                    }

                    if (initUpperBound < upperBound) {
                        initUpperBound = upperBound

                    }

                    if (initLowerBound > lowerBound) {
                        initLowerBound = lowerBound
                    }
                }

                val volume = klineTradeEntity.rawValue
                val vol = klineTradeEntity.value
                val amount = klineTradeEntity.secondText
                val amo = klineTradeEntity.secondValue

                //用于存放需要生成的数据
                var vwapMap = klineTradeEntity.groupedValues["VWAP"] as HashMap<Int, Double>?


                if (vwapMap == null) {
                    vwapMap = HashMap()
                }

                // If either text is blank, the sums are not touched and no reset happens, even on
                // a new day; the running bounds and numericValue are averaged instead.
                if (volume.isNullOrBlank() || amount.isNullOrBlank()) {
                    val vwap = (initLowerBound + initUpperBound + klineTradeEntity.numericValue) / 3
                    vwapMap[timeCycle] = vwap.toDouble()
                    klineTradeEntity.groupedValues["VWAP"] = vwapMap
                } else {
                    // Restart the day's sums and bounds from this bar. The widening above has
                    // already run, but it is overwritten here.
                    if (newColValue) {
                        col1 = vol
                        col2 = amo
                        initLowerBound = lowerBound
                        initUpperBound = upperBound
                    } else {
                        col1 += vol
                        col2 += amo
                    }
                    //计算均价vwap
                    val vwap: Double = when {
                        // Both sums must be non-zero. For example, volumes 100 + 200 and amounts
                        // 1000 + 2300 give 3300 / 300 = 11.
                        col1 != 0.0 && col2 != 0.0 -> col2 / col1
                        else -> ((initUpperBound + initLowerBound + klineTradeEntity.numericValue) / 3).toDouble()
                    }

                    //判断vwap与上下限的关系，如果均价vwap值超出上下限范围，则vwap取上下限与该点数值的平均值
                    when {
                        // A value outside the running bounds is replaced by the mean of the bounds
                        // and numericValue.
                        !(vwap < initLowerBound || vwap > initUpperBound) -> {
                            vwapMap[timeCycle] = vwap
                            klineTradeEntity.groupedValues["VWAP"] = vwapMap
                        }

                        else -> {
                            val computeVWAP = (initLowerBound + initUpperBound + klineTradeEntity.numericValue) / 3
                            vwapMap[timeCycle] = computeVWAP.toDouble()
                            klineTradeEntity.groupedValues["VWAP"] = vwapMap
                        }
                    }
                }
                // The date is updated for every non-null entity, including the fallback branch, so
                // the next bar compares against this one.
                day = currentDay
            }

        }

    }

    fun initSAR() {
        val sarBean = IndicatorConfig.getSarBean()
        val computeCycle = sarBean.computeCycle
        val step = sarBean.step
        val limit = sarBean.limit
        // The high selector parses volume, the low selector parses turnover, and the price
        // selector parses text, each into a double.
        val sar = ChartState.chart.sar(allKlineTradeEntities, computeCycle, step, limit,
            highSelector = { StringUtils.parseDouble(it?.volume) },
            lowSelector = { StringUtils.parseDouble(it?.turnover) },
            priceSelector = { StringUtils.parseDouble(it?.text) },
        )
        for (index in allKlineTradeEntities.indices) {
            (allKlineTradeEntities[index] as ChartDataBean?)?.let {
                // The pair's first value is stored as a float under key 1; the second is truncated
                // to an Int before being stored as a float under key 2.
                it.indexValues19[1] = sar.getOrNull(index)?.first?.toFloat()
                it.indexValues19[2] = sar.getOrNull(index)?.second?.toInt()?.toFloat()
            }
        }
    }
}
