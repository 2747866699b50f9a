/*
 * Draws the bars, touch highlight and x-axis labels for a scrollable profit calendar bar chart, on
 * top of BarChartRenderer. A touch is turned into an entry index from the scroll offset and the
 * width of one group. Entries later than today or earlier than minDate get onStartDrawing instead
 * of a highlight. Labels are placed by mode and position, get a weekday line in month mode, and
 * are rotated when the provider supplies a label offset.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget

import android.graphics.Paint
import app.chart.dataset.BarDataSet
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.defMinDate
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isMonthMode
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isYearMode
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.ext.two.toFloat
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.timeZoneBeijing
import com.draledor.stock.ext.toFormatStr
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.entity.BarRect
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * 收益日历(月、日)bar viewServer
 */
class PLBarViewServer : BarChartRenderer<BarDataSet<PLCalendar>, BarEntity>(null) {

    /**
     * Lower bound for highlighting, formatted in Beijing time and compared as a string with each
     * entry's date string: as yyyyMM in year mode, as yyyyMMdd otherwise.
     */
    var minDate: Date = defMinDate

    override fun performanceDrawBar(
        bar: BarRect?,
        paint: Paint,
        index: Int,
        curXVals: Array<String>?
    ) {
        if (curXVals == null || curXVals.isEmpty()) return
        bar ?: return
        val curXv = curXVals[index]
        // A value that parses to zero is still drawn, as a rect widened by half a stroke above and
        // below, so a zero-height bar shows as a thin line.
        if (curXv.isNotEmpty() && curXv.toDouble() == 0.0) {
            var mMax = 0f
            for (value in curXVals) {
                mMax = mMax.coerceAtLeast(value.toFloat())
            }
            // Half of 1dp in pixels; at density 3 this is 1.5px, so a bar with top equal to bottom
            // is drawn 3px tall.
            val halfStroke = 1f.dpToPx() / 2
            canvas.drawRect(
                bar.left,
                bar.top - halfStroke,
                bar.right,
                bar.bottom + halfStroke,
                paint
            )
        } else {
            // Non-zero or empty values use the base renderer's drawing.
            super.performanceDrawBar(bar, paint, index, curXVals)
        }
    }

    override fun highlightTouch() {
        val offsetX = offsetX //当前偏移滚动的距离
        // Width of one group; for example, a 700px content width with 7 groups gives 100px.
        val offset = (contentRect.width() / groupCount)
        // For example, offsetX -350 with a center offset of 50 gives (350 - 50) / 100 = index 3,
        // truncated toward zero.
        val index = ((abs(offsetX) - dataProvider.getCenterOffset()) / offset).toInt()

        // Unchecked cast: the first provider item is expected to be this chart's data set.
        val dataSet: BarDataSet<PLCalendar> =
            dataProvider.getItems()[0] as BarDataSet<PLCalendar>
        if (dataSet.entries2.isNullOrEmpty()) {
            return
        }
        // Touches outside the content or the data range clear the highlight rather than selecting
        // an entry.
        if (offsetX < contentRect.left || index < 0) {
            touchListener?.onStartDrawing()
        } else if (index >= dataSet.entries2.size) {
            touchListener?.onStartDrawing()
        } else {
            val calendar = dataSet.entries2[index]
            //1.是否展示年
            if (isYearMode(calendar.showMode)) {
                // Year mode also skips entries that afterTodayMonth(false) marks as later.
                if (calendar.afterTodayMonth(false)) {
                    touchListener?.onStartDrawing()
                    return
                }
                //最小日期前不显示
                if (calendar.getDateStr("") < minDate.toFormatStr("yyyyMM", timeZoneBeijing, Locale.getDefault())) {
                    touchListener?.onStartDrawing()
                    return
                }
            }
            // This check runs in every mode, after the year-mode checks.
            if (calendar.afterToday(true)) {
                touchListener?.onStartDrawing()
                return
            }
            //最小日期前不显示
            if (!isYearMode(calendar.showMode) && calendar.getDateStr("") < minDate.toFormatStr("yyyyMMdd", timeZoneBeijing, Locale.getDefault())) {
                touchListener?.onStartDrawing()
                return
            }
            //高亮显示的值
            val touchList = getTouchList(index)
            // Background, then line, then marker, so the marker is painted on top; the listener
            // receives the same list.
            drawHighlightBackground(index)
            drawHighlightLine(index)
            drawMarker(touchList)
            touchListener?.onValuesHighlighted(touchList)
        }
    }

    override fun drawEntryLabel(
        dataSet: BarDataSet<PLCalendar>?,
        xPos: Float,
        index: Int,
        type: Int,
        entry: BarEntity?
    ) {
        dataSet ?: return
        // Labels are drawn only for type 0 calls.
        if (type != 0) {
            return
        }
        val calendar = dataSet.entries2[index]
        if (!dataSet.isDrawHighlight || !calendar.showXLabel) {
            return
        }
        if (calendar.label.isEmpty()) return
        valuePaint.textSize = dataSet.labelSize
        valuePaint.color = dataSet.borderColor
        if (dataSet.valueTypeface != null)
            valuePaint.typeface = dataSet.valueTypeface
        val textWidth = valuePaint.measureText(calendar.label)
        val fontOption = valuePaint.fontMetrics
        val textHeight = fontOption.descent - fontOption.ascent
        val startX: Float
        // Baseline sits one text height below the bottom of volumeRect.
        val startY = volumeRect.bottom + textHeight
        val isMonthMode = isMonthMode(calendar.showMode)
        // In month mode the first label starts at the bar's left edge minus spacing, and the last
        // label is right-aligned so that it ends at its computed right edge.
        if (isMonthMode && index == 0) {
            startX = xPos - dataProvider.getBarWidth() / 2 - dataProvider.getSpacing()
        } else if (isMonthMode && index == dataSet.entries2.lastIndex) {
            startX = xPos + dataProvider.getContentWidth() + dataProvider.getBarWidth() / 2 + dataProvider.getLabelGap() - textWidth
        } else {
            // Centered label: xPos 100, text width 30 and content width 20 give 100 - 15 + 10 =
            // 95.
            startX = xPos - textWidth / 2 + dataProvider.getContentWidth() / 2
        }
        val rotateDegree = dataProvider.getLabelOffset()
        if (rotateDegree == 0F) {
            canvas.drawText(calendar.label, startX, startY, valuePaint)
            if (isMonthMode) {
                //显示上星期几
                val week = calendar.getFormatDate("E")
                val weekTextWidth = valuePaint.measureText(week)
                // The weekday is centered under the label, one text height lower.
                canvas.drawText(week, startX + textWidth / 2 - weekTextWidth / 2, startY + textHeight, valuePaint)
            }
        } else {
            // Rotates about the label's right end at the baseline and then rotates back, so later
            // drawing is not tilted; no weekday line is drawn in this branch.
            canvas.rotate(-rotateDegree, startX + textWidth, startY)
            canvas.drawText(calendar.label, startX, startY, valuePaint)
            canvas.rotate(rotateDegree, startX + textWidth, startY)
        }
    }

}
