/*
 * Draws a valuation chart's Y-axis labels and its reference-line values on top of the drawing done
 * by the ChartRenderer base class. drawY spaces the label list evenly from the bottom of
 * volumeRect to its top. It always draws the first and last entries, and draws the middle ones
 * only after setShowMiddleLabels(true). drawSeries lets the base class draw the series first. It
 * then writes each limit line's value just left of indexRect, at the height that value maps to
 * between the data set's yMin2 and yMax2, in that line's color.
 */
package com.dordevo.valuation.widget

import android.graphics.Color
import android.graphics.Paint
import axis.AxisConfig
import app.elroto.PageNavigator
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.market.ValAnalysisItemBean
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import app.chart.dataset.CandleDataSet2
import dimens.Dimens

/**
 * 估值线Renderer
 */
class AbrLineRenderer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) :
    ChartRenderer<CandleDataSet2<ValAnalysisItemBean>, ChartEntry>(whenIndexFirst0Callback) {
    /**
     * 绘制坐标值
     */
    private val textPaint9 = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 拉开轴和线的距离
     */
    private val labelPadding = dpToPxInt(5).toFloat()
    private val serverName = "AbrLineServer"

    /**
     * 是否绘制中间的坐标值
     */
    private var showMiddleLabels: Boolean = false

    /**
     * Limit-line labels are bold, 10sp and right-aligned, so the x passed to drawText is where
     * each label ends.
     */
    init {
        textPaint9.isFakeBoldText = true
        textPaint9.textSize = 10f.spToPx()
        textPaint9.textAlign = Paint.Align.RIGHT
    }

    override fun onDrawSeries(dataSet: CandleDataSet2<ValAnalysisItemBean>?, position: Int) {
        super.onDrawSeries(dataSet, position)
    }

    override fun getYLabelOffset(): Float {
        return labelPadding
    }

    fun setShowMiddleLabels(showMiddleLabels: Boolean) {
        this.showMiddleLabels = showMiddleLabels
    }

    override fun drawY(
        dependency: AxisConfig.AxisSide?,
        maxMinTextList: ArrayList<String>?,
        side: CandleDataSet2.InOut?
    ) {
        val intValue: Int = maxMinTextList?.size!!
        // Labels are evenly spaced: with 3 labels and a 200px-high volumeRect, step is 100px, so
        // they sit at the bottom, middle and top.
        val step = volumeRect.height() / (intValue - 1)
        // Starts half of Dimens.itemPadding below the bottom edge; index 0 is the bottom label and
        // y moves up by step for each later one.
        var y: Float = volumeRect.bottom + Dimens.itemPadding / 2
        for (i in 0 until maxMinTextList.size) {
            val text: String = maxMinTextList[i]
            // On the left an OUT label is shifted by its own width so it ends at the rect edge,
            // and an inner label starts at the edge; on the right an OUT label starts at the edge
            // and an inner one ends there.
            var x = if (dependency == AxisConfig.AxisSide.LEFT) {
                if (side != CandleDataSet2.InOut.OUT) {
                    volumeRect.left
                } else {
                    volumeRect.left - labelPaint.measureText(text)
                }
            } else {
                if (side == CandleDataSet2.InOut.OUT) {
                    volumeRect.right
                } else {
                    volumeRect.right - labelPaint.measureText(text)
                }
            }
            // Every label is then moved a further labelPadding to the left, whichever side it is
            // on.
            x -= labelPadding
            /**
             * 绘制上中下坐标值
             */
            if (i == 0) {
                // The bottom label is raised 4dp and the top label lowered 5dp, pulling both
                // toward the inside of the rect.
                canvas.drawText(text, x, y - UiUtil.dipToPxInt(4), labelPaint)
            } else if (i == maxMinTextList.size - 1) {
                canvas.drawText(text, x, y + UiUtil.dipToPxInt(5), labelPaint)
            } else if (showMiddleLabels) {
                canvas.drawText(text, x, y, labelPaint)
            }
            y -= step
        }
    }

    /**
     * 绘制各参考线的数值
     */
    override fun drawSeries(dataSet: CandleDataSet2<ValAnalysisItemBean>?, position: Int) {
        super.drawSeries(dataSet, position)
        // The data set must be non-null here; with no settings or no limit lines, nothing beyond
        // the base series is drawn.
        val lineGroup = dataSet!!.settings
        lineGroup?.let {
            val limitLines = it.limitLines
            if (limitLines == null || limitLines.size == 0) {
                return
            }
            val minY = dataSet.yMin2
            val maxY = dataSet.yMax2
            // All values share one x just left of indexRect; with the right-aligned paint their
            // text ends there.
            val startX: Float = indexRect.left - labelPadding
            val startY: Float = indexRect.top
            var y2: Double
            var j = 0
            val limitLinesSize = limitLines.size
            while (j < limitLinesSize) {
                val limitLine = limitLines.get(j)
                val limitValue = limitLine.limit
                // Maps the value linearly so maxY lands on indexRect.top and minY on its bottom;
                // e.g. minY 0, maxY 100, limit 25 and a 400px rect at top 0 gives y2 = 300.
                y2 = startY + (1f - (limitValue - minY) / (maxY - minY)) * indexRect.height()
                val color = limitLine.lineColor
                // Moves the baseline down by the font descent.
                y2 += textPaint9.descent()
                val finalY = y2
                // Only the RGB channels are kept, so the label is drawn fully opaque even if the
                // line color has transparency.
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                textPaint9.color = Color.rgb(red, green, blue)
                // The limit value is drawn in its default string form, without number formatting.
                canvas.drawText(limitValue.toString(), startX, finalY.toFloat(), textPaint9)
                j++
            }
        }
    }
}
