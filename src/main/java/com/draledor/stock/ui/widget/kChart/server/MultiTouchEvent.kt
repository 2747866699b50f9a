/*
 * Draws the crosshair overlay for multi-series charts: a horizontal line at the touch Y, a time or
 * name label pinned to the top of chartRect, the value at the touch Y on the left edge and its
 * change against a reference value on the right. Intraday touches go through showTouchAt, which
 * records selectedIndex, gathers the quotes at that index and hands one to drawMinsTouch. Candle
 * touches go through whenTouchDrawMultiKLine into drawKlineTouch. isLeftAxis decides which value
 * range and reference value each conversion uses, and chartRect, subChartRect and the paints come
 * from TouchEvent.
 */
package com.draledor.stock.ui.widget.kChart.server

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import app.chart5.ChartSizes
import com.hs.kchart.util.AxisUtil
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MainIndexCalculator
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MultiMinEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.utils.ErrorCodeClassifier
import chart.dataset.ExtremeDataSet
import kotlin.math.max
import kotlin.math.min

class MultiTouchEvent constructor(context: Context?) : TouchEvent(context) {

    /** 是否是左侧坐标系 */
    private var isLeftAxis: Boolean = true
    private var showTouchLine: Boolean = true
    /** 是否在右侧坐标系显示 */
    private var showRightLabel: Boolean = true

    fun showTouchAt(
        canvas: Canvas?,
        minEntity: MultiMinEntity<ExtremeDataSet<LastDayQuote>>?,
        cellWidth: Float,
        touchX: Float,
        touchY: Float,
        isLand: Boolean,
        touch: Int
    ){
        if (touch < 0) return
        if (minEntity == null) return
        // selectedIndex must be set before buildTouchEntities, because the collection step and the
        // x position both read it instead of the touch argument.
        this.selectedIndex = touch
        // 生成触摸索引处的实体列表
        val touchEntities = buildTouchEntities(minEntity, touch)
        if (touchEntities.isEmpty()) return
        // The x offset is relative to the plot's left edge: cellWidth 2.5 and index 40 give 100,
        // which drawMinsTouch adds to subChartRect.left and then clamps into subChartRect.
        val valueX = cellWidth * this.selectedIndex
        // Position 0 holds the entity from getEntityAt and position 1 the first data set entry
        // that exists at this index; if the right axis is selected and no data set has that index,
        // nothing is drawn.
        val entity = touchEntities.getOrNull(if (isLeftAxis) 0 else 1)
        if (entity != null) {
            // The entity's name becomes the time label, with the HTML entity &nbsp; turned into a
            // plain space.
            this.drawMinsTouch(
                canvas,
                valueX,
                touchY,
                minEntity,
                entity.name.replace("&nbsp;", " ")
            )
        }
    }

    /**
     * 根据触摸索引生成对应的蜡烛实体列表
     * @param touchNum 触摸索引
     * @return 指定索引处的蜡烛实体列表
     */
    private fun buildTouchEntities(minEntity: MultiMinEntity<ExtremeDataSet<LastDayQuote>>, touchNum: Int): List<LastDayQuote> {
        val arrayList = ArrayList<LastDayQuote>()
        // 添加触摸索引处的蜡烛实体
        arrayList.add(this.getEntityAt(minEntity, touchNum))
        // Order of the combined list: getEntityAt's result first, then at most one entry per data
        // set.
        arrayList += collectTouchEntities(minEntity, this.selectedIndex)
        return arrayList
    }

    /**
     * 收集指定索引处的蜡烛实体
     * @param touchNum 索引
     * @return 指定索引处的蜡烛实体列表
     */
    private fun collectTouchEntities(minEntity: MultiMinEntity<ExtremeDataSet<LastDayQuote>>, touchNum: Int): List<LastDayQuote> {
        val list = ArrayList<LastDayQuote>()
        minEntity.mDataSets?.let {
            if (it.isNotEmpty()) {
                it.forEach { dataSet ->
                    val allKlineTradeEntities = dataSet.allKlineTradeEntities
                    // Data sets shorter than the index are skipped rather than padded, so later
                    // entries move forward and list positions do not match data set positions.
                    if (touchNum in allKlineTradeEntities.indices) {
                        list.add(allKlineTradeEntities[touchNum])
                    }
                }
            }
        }

        return list
    }

    /**
     * 绘制k线界面触摸线
     */
    protected fun drawKlineTouch(
        canvas: Canvas?,
        cellPointX: Float,
        cellPointY: Float,
        mainEntity: IndexCandleEntity?,
        subEntity: StockQuote?,
        isLand: Boolean
    ) {
        // Nothing is drawn without a canvas and both entities, or when the touch Y lies outside
        // chartRect, so unlike drawMinsTouch no name label appears for an out-of-range touch.
        if (canvas == null || mainEntity == null || subEntity == null) {
            return
        }
        if (cellPointY < chartRect.top || cellPointY > chartRect.bottom) {
            return
        }
        // The left axis uses maxValueK/minValueK and the right axis rightMaxValueK/rightMinValueK;
        // AxisUtil.getYAxis takes the chosen pair, the touch Y and subChartRect, and its result is
        // the value shown in the left label.
        val maxValueK: Float = if (isLeftAxis) mainEntity.maxValueK else mainEntity.rightMaxValueK
        val minValueK: Float = if (isLeftAxis) mainEntity.minValueK else mainEntity.rightMinValueK
        val yAxis = AxisUtil.getYAxis(
            cellPointY,
            maxValueK,
            minValueK,
            subChartRect,
            "YAXIS_NORMAL"
        )
        // The percent reference is the currentValue of the first cell entity, read from the main
        // entity for the left axis and from its first data set for the right; a missing entry
        // yields 0.
        val referValue: Float = if (isLeftAxis) {
            mainEntity.cellTradeEntities?.getOrNull(0)?.currentValue ?: 0f
        } else {
            mainEntity.mDataSets?.getOrNull(0)?.cellTradeEntities?.getOrNull(0)?.currentValue ?: 0f
        }
        var yPercent: String
        // A zero reference would divide by zero in the change ratio, so a fixed 0.00% is shown
        // instead.
        if (referValue == 0f) {
            yPercent = "0.00%"
        } else {
            yPercent = calcChangePercent((yAxis - referValue).toString(), referValue.toString(), true)
        }
        val dataType = mainEntity.dataType
        // The number of decimal places comes from ErrorCodeClassifier.classifyErrorCode applied to
        // the entity's dataType.
        val yValue = TextFormatUtils.formatFixedFloat(yAxis, ErrorCodeClassifier.classifyErrorCode(dataType))
        val xStr = subEntity.name ?: ""
        val xTextLength = textPaint.measureText(xStr)
        // The name label is centred on the touch x and then kept inside chartRect. A left edge
        // below chartRect.left is pinned there. If the right edge then passes chartRect.right, the
        // box is shifted left so that its width of text plus two stroke widths stays the same.
        var xTextLeft = cellPointX + chartRect.left - xTextLength / 2 - ChartSizes.axisStrokeWidth
        if (xTextLeft < chartRect.left) {
            xTextLeft = chartRect.left
        }
        var xTextRight = xTextLeft + xTextLength + 2 * ChartSizes.axisStrokeWidth
        if (xTextRight > chartRect.right) {
            xTextRight = chartRect.right
            xTextLeft = xTextRight - xTextLength - ChartSizes.axisStrokeWidth * 2
        }
        canvas.drawRect(
            xTextLeft,
            chartRect.top,
            xTextRight,
            chartRect.top + ChartSizes.leftMargin,
            rectPaint
        )
        canvas.drawText(
            xStr,
            xTextLeft + ChartSizes.axisStrokeWidth,
            chartRect.top + ChartSizes.topMargin,
            textRectPaint
        )
        // The horizontal line spans subChartRect at the touch Y.
        val touchPath = Path()
        touchPath.moveTo(subChartRect.left, cellPointY)
        touchPath.lineTo(subChartRect.right, cellPointY)
        canvas.drawPath(touchPath, linePaint)
        // Value labels are leftMargin tall and start half that height above the touch Y, but never
        // above chartRect.top; their text is drawn rightMargin below the label's top.
        var yLabelCenter = cellPointY - ChartSizes.leftMargin / 2
        if (yLabelCenter < chartRect.top) {
            yLabelCenter = chartRect.top
        }
        val yLabelBottom: Float = yLabelCenter + ChartSizes.leftMargin
        canvas.drawRect(
            subChartRect.left,
            yLabelCenter,
            subChartRect.left + textPaint.measureText(yValue) + 2 * ChartSizes.pointStrokeWidth,
            yLabelBottom,
            rectPaint
        )
        canvas.drawText(
            "" + yValue,
            subChartRect.left + ChartSizes.pointStrokeWidth,
            yLabelCenter + ChartSizes.rightMargin,
            textRectPaint
        )
        // The percent box is right-aligned to chartRect.right and sized to its text plus two point
        // stroke widths.
        if (showRightLabel && cellPointY <= chartRect.bottom) {
            canvas.drawRect(
                chartRect.right - textPaint.measureText(yPercent) - 2 * ChartSizes.pointStrokeWidth,
                yLabelCenter,
                chartRect.right,
                yLabelBottom,
                rectPaint
            )
            canvas.drawText(
                yPercent,
                chartRect.right - textPaint.measureText(yPercent) - ChartSizes.pointStrokeWidth,
                yLabelCenter + ChartSizes.rightMargin,
                textRectPaint
            )
        }
    }

    /**
     * 绘制分时界面触摸线
     */
    protected fun drawMinsTouch(
        canvas: Canvas?,
        cellPointX: Float,
        cellPointY: Float,
        minsEntity: MultiMinEntity<*>?,
        timeTag: String?
    ) {
        if (canvas == null || minsEntity == null) {
            return
        }

        // The touch x is moved into chart coordinates and clamped to subChartRect, so an index
        // past the last cell still draws at the right edge.
        var xPosition = subChartRect.left + cellPointX
        xPosition = max(xPosition, subChartRect.left)
        xPosition = min(xPosition, subChartRect.right)

        val maxValueMins: Float = if (isLeftAxis) minsEntity.maxValueMins else minsEntity.rightMaxValueK
        val minValueMins: Float = if (isLeftAxis) minsEntity.minValueMins else minsEntity.rightMinValueK
        // Pixels map linearly to values: the part of subChartRect's height below the touch Y,
        // scaled by the value range, is added to the minimum. With max 12, min 10, height 200,
        // bottom 300 and Y 200 this gives 2 / 200 * 100 = 1, so the label reads 11 before
        // formatting.
        val baseY = (maxValueMins - minValueMins) / subChartRect.height() * (subChartRect.bottom - cellPointY)
        val yValueStr = TextFormatUtils.formatFixedFloat(minValueMins + baseY, ErrorCodeClassifier.classifyErrorCode(minsEntity.dataType))
        // The left axis uses Yclose as the reference; the right axis uses the first data set's
        // yRange, or 0 when there is no data set.
        val referValue: Float = if(isLeftAxis) minsEntity.Yclose else minsEntity.mDataSets?.getOrNull(0)?.yRange
            ?: 0f
        var yReferValue = "0.00%"
        if (referValue != 0f) {
            // The percentage is computed from the formatted value parsed back to a float, so it
            // matches the left label rather than the unrounded value.
            val yValueFloat: Float = TextFormatUtils.parseFloatOrZero(yValueStr)
            yReferValue =
                calcChangePercent((yValueFloat - referValue).toString(), referValue.toString(), true)
        }

        // timeTag must not be null, since it is measured here and forced non-null when drawn; the
        // same clamping as in drawKlineTouch keeps the time box inside chartRect.
        val timeTagLength = textPaint.measureText(timeTag)
        var xTimeLabelLeft =
            xPosition - timeTagLength / 2 - ChartSizes.axisStrokeWidth
        if (xTimeLabelLeft < chartRect.left) {
            xTimeLabelLeft = chartRect.left
        }
        var xTimeLabelRight: Float =
            xTimeLabelLeft + timeTagLength + 2 * ChartSizes.axisStrokeWidth
        if (xTimeLabelRight > chartRect.right) {
            xTimeLabelRight = chartRect.right
            xTimeLabelLeft =
                xTimeLabelRight - timeTagLength - ChartSizes.axisStrokeWidth * 2
        }
        canvas?.drawRect(
            xTimeLabelLeft,
            chartRect.top,
            xTimeLabelRight,
            ChartSizes.leftMargin + chartRect.top,
            rectPaint
        ) // 时间标签
        canvas?.drawText(
            timeTag!!,
            xTimeLabelLeft + ChartSizes.axisStrokeWidth,
            ChartSizes.topMargin + chartRect.top,
            textRectPaint
        )

        var yLabelTop =
            cellPointY - ChartSizes.leftMargin / 2 // 如果拉到最顶端则会出现（subChartRect.top - 0.5f * ChartSizes.leftMargin）这种情况
        if (yLabelTop < chartRect.top) {
            yLabelTop = chartRect.top
        }
        val yLabelBottom: Float = yLabelTop + ChartSizes.leftMargin
        // This check comes after the time label, so a touch outside chartRect vertically still
        // shows the time box but no line or value labels.
        if (cellPointY < chartRect.top || cellPointY > chartRect.bottom) {  // 超出本区域
            return
        }

        // Unlike the candle path, this line spans chartRect rather than subChartRect.
        val centreLienPath = Path()
        centreLienPath.moveTo(chartRect.left,cellPointY)
        centreLienPath.lineTo(chartRect.right,cellPointY)
        canvas.drawPath(centreLienPath, linePaint)

        canvas?.drawRect(
            subChartRect.left,
            yLabelTop,
            subChartRect.left + textPaint.measureText(yValueStr) + 2 * ChartSizes.pointStrokeWidth,
            yLabelBottom,
            rectPaint
        ) // 左侧标签
        canvas?.drawText(
            yValueStr,
            subChartRect.left + ChartSizes.pointStrokeWidth,
            yLabelTop + ChartSizes.rightMargin,
            textRectPaint
        )

        if(showRightLabel && cellPointY <= chartRect.bottom) {
            canvas.drawRect(
                chartRect.right - textPaint.measureText(yReferValue) - 2 * ChartSizes.pointStrokeWidth,
                yLabelTop,
                chartRect.right,
                yLabelBottom,
                rectPaint
            )
            canvas.drawText(
                yReferValue,
                chartRect.right - textPaint.measureText(yReferValue) - ChartSizes.pointStrokeWidth,
                yLabelTop + ChartSizes.rightMargin,
                textRectPaint
            )
        }
    }


    /**
     * 多股 或者 股债触摸线绘制
     */
    fun whenTouchDrawMultiKLine(
        canvas: Canvas?,
        klineTradeEntity: List<StockQuote>,
        valueX: Float,
        cellPointY: Float,
        klineEntity: MainIndexCalculator<*>?,
        isLand: Boolean,
        touchNum: Int
    ) {
        // An empty quote list draws nothing. The left axis reads quote 0 and the right axis quote
        // 1, and a missing quote reaches drawKlineTouch as null, where drawing stops.
        if (klineTradeEntity.isNotEmpty()) {
            // 获取当前坐标系对应的值
            val index = if (isLeftAxis) 0 else 1
            val subEntity = klineTradeEntity.getOrNull(index)
            klineEntity?.run {
                // Only an IndexCandleEntity is drawn; any other MainIndexCalculator leaves the
                // canvas untouched.
                if (klineEntity is IndexCandleEntity) {
                    this@MultiTouchEvent.drawKlineTouch(
                        canvas,
                        valueX,
                        cellPointY,
                        klineEntity,
                        subEntity,
                        isLand
                    )
                }
            }
        }
    }
}
