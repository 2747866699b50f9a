/*
 * Wraps an existing MinsChartData as a copy, through either the full-list or the cell-size base
 * constructor, and replaces the Y-axis range calculation for the minute chart. Both constructors
 * copy the same extra fields through copyMetadata, and reset lowers high_all so later highs can
 * raise it.
 */
package com.dordevo.quotes.ui.detail.k

import com.hs.kchart.config.YAxis
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import quote.QuoteBean
import kotlin.math.abs
import kotlin.math.max

class OptionComboMinsEntity : MinsChartData, QuoteBean {
    var previousCloseOnly: Boolean = false

    /**
     * 从已有数据拷贝
     */
    constructor(
        source: MinsChartData,
        extended: Boolean
    ) : super(
        source.allMinsTradeEntitysList,
        source.Yclose,
        source.tradeStatusCode,
        source.status,
        source.dataType,
        source.tradeDateStatus,
        source.securityCode
    ) {
        // Both constructors call this, so each copy carries the same metadata from source.
        copyMetadata(source)
        maxShow = if (extended) 406 else 391
    }

    /**
     * 从已有数据拷贝，按格数构造
     */
    constructor(
        source: MinsChartData,
        cellSize: Int
    ) : super(
        source.minsTradeEntitysList,
        source.Day5DateStrings,
        source.Yclose,
        source.preClosePrice,
        source.dataType,
        source.tradeStatusCode,
        source.status,
        cellSize
    ) {
        copyMetadata(source)
    }

    private fun copyMetadata(source: MinsChartData) {
        lineDate = source.lineDate
        securityCode = source.securityCode
        preClosePrice = source.preClosePrice
        allVol = source.allVol
        timeScale = source.timeScale
        scaleType = source.scaleType
        historyDate = source.historyDate
        extraDataMap = source.extraDataMap
    }

    // 覆盖 MinsChartData 的 Y 轴范围计算：取全部有限值的最小/最大值，无数据时用 Yclose
    override fun calcValueRangeFormatMins() {
        // Null entries and unparsable strings are skipped, and NaN or infinite values are dropped
        // so they cannot stretch the range. Both text and textValue count toward the bounds.
        val allValues = (allMinsTradeEntitysList?.filterNotNull() ?: emptyList())
            .flatMap { y ->
                listOfNotNull(
                    y.text?.toFloatOrNull(),
                    y.textValue?.toFloatOrNull()
                )
            }
            .filter { it.isFinite() }

        // With no finite values, both bounds fall back to Yclose and then take the equal-bounds
        // branch below.
        val yMinRaw = allValues.minOrNull() ?: Yclose
        val yMaxRaw = allValues.maxOrNull() ?: Yclose

        var yMin: Float
        var yMax: Float
        // Equal bounds get 10% of their magnitude added on each side, e.g. all values 5.0 give a
        // range of 4.5 to 5.5.
        if (yMaxRaw == yMinRaw) {
            val padding = abs(yMaxRaw) * 0.1f
            yMin = yMinRaw - padding
            yMax = yMaxRaw + padding
        } else {
            yMin = yMinRaw
            yMax = yMaxRaw
        }

        // Symmetric mode centres the range on Yclose using the larger distance to either bound,
        // e.g. range 10 to 12 with Yclose 11.5 gives distance 1.5 and a range of 10 to 13.
        if (YAxis.isMinSymmetrical()) {
            val distance = max(
                abs(yMax - Yclose),
                abs(yMin - Yclose)
            )
            yMin = Yclose - distance
            yMax = Yclose + distance
        }

        minValueMins = yMin
        maxValueMins = yMax
    }

    override fun reset() {
        super.reset()
        // Runs after super.reset so this value replaces whatever the base reset stored, and
        // starting at -Float.MAX_VALUE lets any real high replace it.
        high_all = -Float.MAX_VALUE
    }
}
