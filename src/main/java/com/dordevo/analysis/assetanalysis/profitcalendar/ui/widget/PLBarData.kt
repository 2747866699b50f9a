/*
 * Configures a bar series for the profit calendar and lays out bar widths. calcWidth splits the
 * drawing area into one slot per visible item of the first data set and fixes each set's bar width
 * inside that slot.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget

import android.graphics.RectF

import app.chart.dataset.BarDataSet
import app.chart.series.BarSeries

import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.draledor.stock.ext.dpToPx
import com.draledor.common.tools.toResColor

class PLBarData(vararg dataSets: BarDataSet<PLCalendar>) : BarSeries<BarDataSet<PLCalendar>>(*dataSets) {
    companion object {
        private val barGap = 4f.dpToPx()
    }

    init {

        leftOffset = 1f.dpToPx()
        rightOffset = 1f.dpToPx()
        setRightVisible(true)
        setLeftVisible(false)
        setLineCount(3)
        setShowLabels(false)
        setShowFill(true)
        setShowAxis(true)
        setFillColor(R.color.ts_account_analysis_touch_line.toResColor())
    }

    /**
     * 根据相关数据集合，计算布局所需要的一些参数
     * @dirtyRect 当前需要绘制图表的区域
     */
    override fun calcWidth(dirtyRect: RectF?) {
        if (dirtyRect == null) return

        //获取当前数据集可视的个数
        val count = items[0].getVisibleCount()
        //最大的矩形x轴宽度，需要减去左右margin
        var maxWidth = dirtyRect.width() - leftOffset - rightOffset
        // Example: a width of 300 px, 3 px side offsets and 7 visible items give 42 px slots. A
        // set with barWidth 1 and a 12 px barGap gets valueOffset 30, so contentWidth is 30,
        // labelGap is 12 and centerX sits 9 px past the left edge. valueOffset is only set while
        // it is 0, so later calls keep the first width.
        if (isAutoWidth()) {

            barWidth = maxWidth / count
            var valueWidth = 0f

            for (dataSet in items) {
                if (dataSet.valueOffset == 0f) {
                    dataSet.valueOffset = dataSet.barWidth * barWidth - barGap //去除底部间隔
                }
                valueWidth += spacing + dataSet.valueOffset
            }

            contentWidth = valueWidth - spacing
            labelGap = barWidth - contentWidth
            centerX = dirtyRect.left + leftOffset + labelGap / 2

        }

    }


}
