/*
 * Lays out a horizontal bar series in which rows stack down the content rect, so the inherited
 * width calculation is redone using height. calcWidth gives each visible row an equal share of the
 * height between the margins, sizes each data set's bar within that row, and records the leftover
 * gap and the row's starting offset.
 */
package com.draledor.stock.ui.market.detail.test

import android.graphics.RectF
import app.chart.dataset.BarDataSet
import app.chart.series.BarSeries
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.entity.BarEntity

class HorBarData<T:BarDataSet<BarEntity>> : BarSeries<T> {

    /**
     * 上下边距
     */
    private var topMargin:Int = dpToPxInt(2)
    private var bottomMargin:Int = dpToPxInt(2)


    constructor(vararg rectList:T):super(*rectList)

    constructor(rectList:List<T>):super(rectList)

    /**
     * Only acts when isAutoWidth is set. It reads items[0], so at least one data set is needed.
     * Example: usable height 300 and visibleCount 50 give barWidth 6, and one set with ratio 1
     * gives contentWidth 6, labelGap 0, and centerX equal to top plus topMargin.
     */
    override fun calcWidth(contentRect:RectF) {
        val availableVisible = items[0].visibleCount
        val chartHeight = contentRect.height() - topMargin - bottomMargin
        var visibility = 0f
        //自动计算柱子宽度
        if (isAutoWidth) {
            //横向柱状图，chartHeight代表高度
            val prevBarWidth = barWidth
            barWidth = chartHeight / availableVisible.toFloat()
            for (rectangleList in items) {
                val offset = rectangleList.valueOffset
                val itemWidth: Float
                // An offset equal to the previously derived width counts as auto-computed and is
                // recalculated; any other non-zero offset is kept.
                if (offset == 0f || offset == prevBarWidth * rectangleList.barWidth) {
                    //未设置时按柱子宽度比例计算
                    itemWidth = barWidth * rectangleList.barWidth
                    // The computed width is written back and derived again when the row height
                    // changes, as BarSeries.calcWidth does.
                    rectangleList.valueOffset = itemWidth
                } else {
                    itemWidth = offset
                }
                visibility += itemWidth + spacing
            }
            //最后一项后面不需要间距
            contentWidth = visibility - spacing
            labelGap = barWidth - contentWidth
            centerX = contentRect.top + topMargin + labelGap / 2
        }
    }

}
