/*
 * Renders a bar chart of change statistics. Bars come from each data set's entries, and the last
 * visible bar gets a fading gradient fill. A vertical touch line with per-series icons marks the
 * touched column. drawAllSeries draws the bars first and then lets the base renderer draw over
 * them. drawHorizontalLine paints the grid plus start and end time labels, using fixed session
 * times for real-time data or the first and last entry x values otherwise. drawY writes axis
 * labels from the top down, coloring signed labels by direction. labelPaint and auxTextPaint are
 * recolored during drawing, so setTradeDate should be called before real-time data is drawn.
 */
package com.draledor.stock.ui.market.optionchain.changed.server

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.dordevo.quotes.util.ChangeColorUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.market.StatisticsViewData
import com.draledor.stock.ui.widget.chart.entity.BarEntry
import com.draledor.stock.ui.widget.chart.entity.BarRect
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer2

import axis.AxisConfig
import app.chart5.ChartSizes
import app.elroto.PageNavigator
import app.quotes.AppConfig
import app.chart.dataset.CandleDataSet2
import app.chart.dataset.YAxisDataSet
import dimens.Dimens
import app.chart.geometry.FloatPoint
import text.percent.PercentFormatter2
import app.quote.session.TradingHours

@Instrumented
open class ChangeStatisticsChartServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) : BarChartRenderer2<YAxisDataSet<BarEntry>, BarEntry>(whenIndexFirst0Callback) {
    /**
     * Read only by drawHorizontalLine, and only for real-time data. It stays null until
     * setTradeDate is called.
     */
    private var tradeDate: String? = null

    /**
     * Paints the border and the horizontal grid lines.
     */
    var strokePaint: Paint = Paint()

    init {
        labelPaint.typeface = AppConfig.typefaceLight
        labelPaint.textSize = UiUtil.dipToPxInt(10).toFloat()
        labelPaint.color = ResourceUtils.getColor(R.color.color_999999)

        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = 1f
        strokePaint.color = ResourceUtils.getColor(R.color.klineborder)

        crossPaint.strokeWidth = 1f
    }

    protected fun calcRange(value: Float): FloatPoint {
        return if (value < 0f) {
            FloatPoint(0f, 0f + value)
        } else {
            FloatPoint(0f, 0f + value)
        }
    }

    override fun onCrossDrawn(touchNum: Int, x: Float, y: Float) {
    }

    override fun drawBorder(canvas: Canvas, borderRect: RectF) {
        canvas.drawRect(borderRect, strokePaint)
    }

    override fun drawCross(lineDataSet: CandleDataSet2<*>?, list: ArrayList<*>, touchX: Float, touchY: Float) {
        // In highlight mode the line is dashed and uses the line color; otherwise it is solid and
        // uses the touch color.
        if (dataProvider.isShowHighlight()) {
            crossPaint.color = dataProvider.getLineColor()
            crossPaint.pathEffect = dashEffect
        } else {
            crossPaint.color = dataProvider.getTouchColor()
            crossPaint.pathEffect = null
        }

        val path: Path = Path()
        // Draws a vertical line at the touch x across the full height of volumeRect.
        path.moveTo(volumeRect.left + touchX, volumeRect.top)
        path.lineTo(volumeRect.left + touchX, volumeRect.bottom)
        canvas.drawPath(path, crossPaint)

        val all = dataProvider.getDataSets() as List<YAxisDataSet<BarEntry>>
        val size = all.size
        for (i in 0 until size) {
            val set = all[i]
            // A nonzero startIndex is passed to the decoder as a drawable resource id for this
            // series' icon at the touched column. Zero means the series gets no icon.
            val recourseId = set.startIndex

            if (recourseId != 0) {
                val bitmap: Bitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), recourseId)

                // Touched entries are matched to data sets by index, so a set beyond the end of
                // list gets no icon.
                if (i < list.size) {
                    val entry = list[i] as BarEntry

                    // Finite-only sets skip entries with a blank y. Other sets treat a blank or
                    // unparsable y as 0.
                    if (!(set.isFiniteOnly() && TextFormatUtils.isBlank(entry.y))) {
                        // Maps y linearly onto volumeRect, with yMin at the bottom and yMax at the
                        // top. Example: min 0, max 10, y 5, top 100, height 200 give cy = 100 +
                        // 0.5 * 200 = 200.
                        val cy = (volumeRect.top + (1 - (TextFormatUtils.parseDoubleOrZero(entry.y) - set.getYMin2()) / (set.getYMax2() - set.getYMin2())) * volumeRect.height()).toFloat()

                        // The icon is centered on the touch x within indexRect and on cy.
                        canvas.drawBitmap(bitmap, indexRect.left + touchX - bitmap.width / 2, cy - bitmap.height / 2, crossPaint)
                    }
                }

            }

        }
    }

    override fun drawHorizontalLine(topRect: RectF) {
        // getLineWidth is used as the number of horizontal lines.
        val lineCount: Int = dataProvider.getLineWidth()
        // Lines are spaced evenly and include both edges. A height of 100 with 5 lines gives a gap
        // of 25 and lines at top, +25, +50, +75 and +100.
        val gap = topRect.height() / (lineCount - 1)
        var y = topRect.top
        for (i in 0 until lineCount) {
            val path = Path()
            path.moveTo(topRect.left, y)
            path.lineTo(topRect.right, y)
            canvas.drawPath(path, strokePaint)
            y += gap
        }
        val all = dataProvider.getDataSets()
        // Time labels come from the first data set only. If it has no entries, only the grid is
        // drawn.
        val data = all[0] as YAxisDataSet<*>
        val entries = data.getEntries()
        if (entries.isEmpty()) return
        // The first entry's isRealTime flag decides where the two labels come from.
        val item: Pair<String, String> = if (((entries[0] as ChartEntry).data as StatisticsViewData).isRealTime) {
            val triple = TradingHours.getTradingHours(tradeDate.parseIntValue())
            // Real-time labels start at a fixed 9:30. They end at the last element of the
            // trading-hours second list for tradeDate, or at 16:00 when that is unavailable.
            Pair("9:30", triple?.second?.lastOrNull() ?: "16:00")
        } else {
            Pair((entries[0] as ChartEntry).x, (entries[entries.size - 1] as ChartEntry).x)
        }
        // The start label is left-aligned to extraRect's left edge and the end label is
        // right-aligned via its measured width. Both sit gridSpacing + 5dp below extraRect's top.
        canvas.drawText(item.first, extraRect.left, extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), labelPaint)
        canvas.drawText(item.second, extraRect.right - labelPaint.measureText(item.second), extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), labelPaint)

    }

    override fun drawY(dependency: AxisConfig.AxisSide, maxMinTextList: ArrayList<*>, side: CandleDataSet2.InOut) {

        val height = volumeRect.height()

        // Gives one row per label, spaced so the first and last rows fall on the top and bottom of
        // volumeRect.
        val gap = height / (maxMinTextList.size - 1)

        val chartSet = dataProvider.getDataSets()[0] as YAxisDataSet<*>

        // With no entries, only "0.00" is drawn, right-aligned, and no other labels appear.
        if (chartSet.getEntries().isEmpty()) {
            canvas.drawText("0.00", volumeRect.right - labelPaint.measureText("0.00"), gap * 2 + UiUtil.dipToPxInt(7) / 2, labelPaint)
            return
        }
        // Labels are drawn from the last index down to the first, so the last label occupies the
        // top row.
        var y = volumeRect.top + Dimens.itemPadding / 2
        val centerIndex = maxMinTextList.size / 2
        for (i in maxMinTextList.size - 1 downTo 0) {
            val label = maxMinTextList[i] as String

            val x = if (dependency == AxisConfig.AxisSide.LEFT) {
                volumeRect.left
            } else {
                volumeRect.right - labelPaint.measureText(label)
            }

            // Rows above the center index move 7dp down and rows below it move 7dp up, keeping
            // edge labels inside the area. The center row moves half of 7dp (integer division).
            // With five labels, centerIndex is 2: indexes 4 and 3 move down, 2 moves half, and 1
            // and 0 move up.
            var textY: Float = if (i > centerIndex) {
                y + UiUtil.dipToPxInt(7)
            } else if (i != centerIndex) {
                y - UiUtil.dipToPxInt(7)
            } else {
                y + UiUtil.dipToPxInt(7) / 2
            }

            when {
                // The color follows the direction of the cleaned number. The sign is removed
                // before drawing, so direction is shown by color alone.
                label.startsWith("+") -> {
                    labelPaint.color = ChangeColorUtil.getChangeColor(PercentFormatter2.cleanNumber(label))

                    canvas.drawText(
                            label.replace("+", ""),
                            x,
                            textY,
                            labelPaint,
                    )
                }
                label.startsWith("-") -> {
                    labelPaint.color = ChangeColorUtil.getChangeColor(PercentFormatter2.cleanNumber(label))

                    canvas.drawText(
                            label.replace("-", ""),
                            x,
                            textY,
                            labelPaint,
                    )
                }
                else -> {

                    labelPaint.color = ResourceUtils.getColor(R.color.color_999999)
                    canvas.drawText(label, x, textY, labelPaint)
                }
            }
            // Resets the paint to gray so the next label and later draws don't inherit a rise or
            // fall color.
            labelPaint.color = ResourceUtils.getColor(R.color.color_999999)

            y += gap
        }
    }

    protected fun drawBars() {
        val minWidth = UiUtil.dipToPxInt(20)

        // Column width is the indexRect width divided by lastIndex, and each bar is a fixed 20dp,
        // centered by equal spacing. Example with a 20px bar: width 300 and lastIndex 5 give a
        // column of 60 and spacing of 20, so the first bar spans 20 to 40 and the next column
        // starts at 80.
        val groupWidth = indexRect.width() / lastIndex

        val rectWidth = minWidth.toFloat()

        var spacing = (groupWidth - rectWidth) / 2

        var left = indexRect.left + spacing

        val all = dataProvider.getDataSets() as List<YAxisDataSet<BarEntry>>

        // Each shown set needs at least visibleCount entries, because entries[position] is indexed
        // directly.
        for (position in 0 until visibleCount) {

            for (j in all.indices) {
                val s = all[j]

                // Only sets with isShowLabels draw bars. Each drawn set moves left by one bar
                // width, so several shown sets sit side by side within a column.
                if (s.isShowLabels()) {

                    var zeroBased: Boolean = s.isZeroBased()

                    var isSymmetric: Boolean = s.isSymmetric()

                    val isMinAtZero: Boolean = s.isMinAtZero()

                    val entries = s.getEntries()
                    // break leaves the loop over sets for this position, so any remaining sets are
                    // skipped as well.
                    if (entries.isEmpty()) break

                    val entry = entries[position] as BarEntry

                    // Bar values come from z; a blank or unparsable value becomes 0.
                    var yValue = TextFormatUtils.parseDoubleOrZero(entry.z).toFloat()

                    // When the set's minimum is not negative, bars are drawn without zero-based or
                    // symmetric scaling.
                    if (s.getYMin2() >= 0) {
                        zeroBased = false
                        isSymmetric = false
                    }

                    // auxTextPaint is recolored by the sign of each value. BarRect receives this
                    // paint, and the last bar's gradient takes its color.
                    auxTextPaint.color = ChangeColorUtil.getChangeColor(yValue.toString())

                    val point = calcRange(yValue)

                    val barRect = BarRect(
                            entry,
                            zeroBased,
                            isSymmetric,
                            isMinAtZero,
                            point.x.toDouble(),
                            point.y.toDouble(),
                            indexRect,
                            left,
                            rectWidth,
                            s.getYMax2(),
                            s.getYMin2(),
                            auxTextPaint,
                    )

                    // The last visible bar is filled with a gradient running diagonally from the
                    // bar's top-left to its bottom-right. It fades from the change color at alpha
                    // 76 of 255 to fully transparent.
                    if (position == visibleCount - 1) {
                        val linearGradient: LinearGradient? = try {
                            val argb1: Int = auxTextPaint.color
                            val a: Int = Integer.parseInt("4C", 16)
                            val r: Int = Color.red(argb1)
                            val g: Int = Color.green(argb1)
                            val b: Int = Color.blue(argb1)
                            val startColor = Color.argb(a, r, g, b)
                            val a1: Int = 0
                            val endColor = Color.argb(a1, r, g, b)

                            LinearGradient(
                                    barRect.left,
                                    barRect.top,
                                    barRect.right,
                                    barRect.bottom,
                                    startColor,
                                    endColor,
                                    Shader.TileMode.CLAMP,

                                    )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            null
                        }

                        // If the gradient could not be built, the bar is filled with the plain
                        // klineminsdown color.
                        if (linearGradient != null) {
                            gradientPaint.setShader(linearGradient)
                        } else {
                            gradientPaint.setColor(ResourceUtils.getColor(R.color.klineminsdown))
                        }

                        try {
                            canvas.drawRect(barRect.left,
                                    barRect.top,
                                    barRect.right,
                                    barRect.bottom,
                                    gradientPaint)
                        } catch (e: java.lang.Exception) {
                        }
                    } else {
                        barRect.draw(canvas)
                    }

                    // A label is drawn for every shown set, using the bar's left edge and the
                    // column width.
                    drawBarLabel(s,
                            left,
                            groupWidth,
                            entry.getLabel())

                    left += rectWidth
                }
            }

            // After all sets are drawn, this skips the current column's trailing spacing and the
            // next column's leading spacing.
            left += spacing + spacing
        }
    }

    /**
     * Call this before real-time data is drawn so the end time label uses the trading hours for
     * this date.
     */
    fun setTradeDate(date: String?) {
        tradeDate = date
    }

    override fun drawAllSeries() {
        // Bars are drawn first, so anything the base renderer draws appears on top of them.
        drawBars()
        super.drawAllSeries()
    }

}
