/*
 * Draws the grid and axis texts for a candle chart on top of ChartRenderer, using the inherited
 * canvas, rectangles and labelPaint. The constructor styles labelPaint and sets up strokePaint,
 * which is used only for the horizontal grid lines. drawHorizontalLine takes the line count and
 * the visible entries from the first item of dataProvider. It then writes three dates under the
 * chart. drawY writes a given list of scale texts from the bottom of volumeRect upward, placing
 * them inside or outside the chosen side.
 */
package com.dordevo.stock.staragency.server

import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import axis.AxisConfig
import app.chart5.ChartSizes
import app.elroto.PageNavigator
import com.dordevo.stock.staragency.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import app.quotes.AppConfig
import app.chart.dataset.CandleDataSet2
import dimens.Dimens

class StarAgencyDetailServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) :
    ChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry>(whenIndexFirst0Callback) {


    /**
     * A 1-pixel anti-aliased stroke in the kline border colour, set up in init.
     */
    var strokePaint: Paint = Paint()

    init {
        labelPaint.setTypeface(AppConfig.typefaceLight)
        labelPaint.setTextSize(UiUtil.dipToPxInt(10).toFloat())
        labelPaint.setColor(ResourceUtils.getColor(R.color.color_999999))

        strokePaint?.run {
            isAntiAlias = true
            setStyle(Paint.Style.STROKE)
            strokeWidth = 1f
            color = ResourceUtils.getColor(R.color.klineborder)
        }
    }

    override fun drawHorizontalLine(topRect: RectF) {
        // The label count of the first data set decides how many lines are drawn; the first line
        // sits on the top edge and the last on the bottom edge.
        var count = dataProvider.getItems()[0].getLabelCount()

        // For example, a height of 300 with 4 labels gives a spacing of 100, so lines fall at top,
        // top+100, top+200 and top+300.
        var spaceValue = topRect.height() / (count - 1)
        var top = topRect.top

        for (i in 0 until count) {
            var path = Path()
            path.moveTo(topRect.left, top)
            path.lineTo(topRect.right, top)
            canvas.drawPath(path, strokePaint)
            top += spaceValue
        }


        var points = dataProvider.getItems()[0]!!
        // Each entry's x holds a date in yyyyMMdd form, which is reformatted as yyyy-MM-dd. All
        // three dates share one baseline: 5dp plus the grid spacing below the top of extraRect.
        points.getVisibleEntries().let {
            with(it[0].x) {
                canvas.drawText(
                    this.parseDate("yyyyMMdd").formatDate("yyyy-MM-dd"),
                    extraRect.left,
                    extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5),
                    labelPaint
                )
            }

            // The last date is right-aligned by subtracting its measured width, so it ends exactly
            // at extraRect.right.
            with(it[it.size - 1].x) {
                val dateText = this.parseDate("yyyyMMdd").formatDate("yyyy-MM-dd")
                canvas.drawText(
                    dateText,
                    extraRect.right - labelPaint.measureText(dateText),
                    extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5),
                    labelPaint
                )
            }

            // The middle entry is size / 2 with integer division, so 5 entries pick index 2 and 4
            // entries also pick index 2. Its text is centred on the midpoint of topRect, not of
            // extraRect.
            with(it[it!!.size / 2].x) {
                val dateText = this.parseDate("yyyyMMdd").formatDate("yyyy-MM-dd")
                canvas.drawText(
                    dateText,
                    topRect.left + topRect.width() / 2 - labelPaint.measureText(dateText) / 2,
                    extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5),
                    labelPaint
                )
            }

        }
    }

    /**
     * The first text in the list is drawn lowest and each later one a step higher. Each step is
     * volumeRect height divided by (count - 1), so the last text sits at the top edge.
     */
    override fun drawY(dependency: AxisConfig.AxisSide, maxMinTextList: ArrayList<String>, side: CandleDataSet2.InOut?) {
        // 绘制y轴刻度值文字
        val count = maxMinTextList.size
        // 计算每个刻度y坐标
        val spacePrice = volumeRect.height() / (count - 1)

        var txt: String

        var x: Float = 0f
        // Y坐标开始值
        var y = volumeRect.bottom + Dimens.itemPadding / 2
        for (i in maxMinTextList.indices) {
            txt = maxMinTextList[i]
            // 画文字坐标，x根据左轴还是右轴坐标来决定
            if (dependency == AxisConfig.AxisSide.LEFT) {
                if (side != CandleDataSet2.InOut.OUT) {
                    x = volumeRect.left
                } else {
                    x = volumeRect.left - labelPaint.measureText(txt)
                }
            } else {
                if (side != CandleDataSet2.InOut.OUT) {
                    x = volumeRect.right - labelPaint.measureText(txt)
                } else {
                    x = volumeRect.right
                }
            }
            // 画文字
            canvas.drawText(txt!!, x, y - UiUtil.dipToPxInt(7), labelPaint)
            // y坐标递减
            y -= spacePrice
        }
    }

}
