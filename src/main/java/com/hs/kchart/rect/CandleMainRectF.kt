/*
 * Draws one price bar of a K-line chart as a RectF: left and right come from a horizontal slot,
 * and each vertical position comes from AxisUtil.getValue mapping a quote value between minValue
 * and maxValue into the drawing rect. The constructor picks the colour and paint style.
 * setCandleRectF points the same object at another quote and slot, so instances can be reused.
 * draw then renders OHLC ticks for the bar type and a candle body with wicks for every other type.
 */
package com.hs.kchart.rect

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.chart5.ChartDimens
import com.hs.kchart.config.Candle
import com.hs.kchart.config.YAxis
import com.hs.kchart.util.AxisUtil
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import kotlin.math.abs

class CandleMainRectF(
    entity: StockQuote,
    rect: RectF,
    from: Float,
    width: Float,
    maxValue: Float,
    minValue: Float,
    pColor: Int,
    candleType: String
) : RectF() {

    /**
     * 绘制K线的画布区域（最大区域）
     */
    private val rect: RectF
    /**
     * Value range that AxisUtil.getValue maps onto rect; setCandleRectF replaces it.
     */
    private var maxValue: Float
    private var minValue: Float
    private val candleType: String
    /**
     * Starts as upColor but is always overwritten in init.
     */
    private var color = ChartColors.upColor
    /** The candle's colour, for the line drawn after it. */
    val colors: Int get() = color
    /**
     * Nullable only in type, since both the constructor and setCandleRectF take a non-null quote.
     */
    private var entity: StockQuote?
    private val padding: Float

    /**
     * y轴刻度
     */
    var yaxisType = YAxis.CANDLE_YAXIS_TYPE


    /**
     * 绘制笔
     */
    private val paint: Paint = Paint()

    /**
     * Insets the slot by barSpacing on both sides: from 100, width 20 and spacing 2 give left 102
     * and right 118.
     */
    init {
        padding = ChartDimens.barSpacing
        left = from + padding
        right = from + width - padding
        val compareColor: Int
        // When changeRate and numericValue are equal within 1e-8, the colour comes from
        // numericValue against currentValue, or is secondaryTextColor if those match as well;
        // otherwise it comes from numericValue against changeRate.
        compareColor = if (abs(entity.changeRate - entity.numericValue) < 0.00000001) {
            if (entity.currentValue == entity.numericValue) {
                ChartColors.secondaryTextColor
            } else {
                ChartColors.getCompareColor(entity.numericValue, entity.currentValue)
            }
        } else {
            ChartColors.getCompareColor(entity.numericValue, entity.changeRate)
        }
        this.candleType = candleType
        // The stroke type fills the body only when numericValue is below changeRate and outlines
        // it otherwise; every other type fills.
        if (Candle.isStroke(candleType)) {
            paint.setStyle(if (entity.numericValue < entity.changeRate) Paint.Style.FILL else Paint.Style.STROKE)
        } else {
            paint.setStyle(Paint.Style.FILL)
        }
        paint.setColor(compareColor)
        paint.setStrokeWidth(UiUtil.dipToPxInt(1).toFloat())
        color = compareColor
        this.entity = entity
        this.rect = rect
        this.maxValue = maxValue
        this.minValue = minValue
    }

    /**
     * 绘制蜡烛
     */
    private fun drawCandle(canvas: Canvas) {
        if (entity == null) {
            return
        }
        // changeRate serves as the open, numericValue as the close, lowerBound as the low and
        // upperBound as the high, each mapped to a canvas y.
        val canvasOpen = AxisUtil.getValue(entity!!.changeRate, maxValue, minValue, rect, yaxisType)
        val canvasLow = AxisUtil.getValue(entity!!.lowerBound, maxValue, minValue, rect, yaxisType)
        val canvasHigh = AxisUtil.getValue(entity!!.upperBound, maxValue, minValue, rect, yaxisType)
        val canvasClose = AxisUtil.getValue(entity!!.numericValue, maxValue, minValue, rect, yaxisType)
        // There are three cases by changeRate against numericValue; when neither is greater, a
        // flat line is drawn instead of a body.
        if (entity!!.changeRate < entity!!.numericValue) {
            // The body is skipped when the padding exceeds half the slot, but the wicks are still
            // drawn: width 4 with spacing 3 gives left from+3 and right from+1, so width() is -2.
            if (width() >= 0) {
                // A body thinner than 0.5dp is extended by 0.25dp at each end so it stays visible;
                // with open and close at the same y, it becomes a 0.5dp band.
                if (canvasOpen - canvasClose < UiUtil.dipToPxFloat(0.5f)) {
                    canvas.drawRect(
                        left,
                        canvasClose - UiUtil.dipToPxFloat(0.25f),
                        right,
                        canvasOpen + UiUtil.dipToPxFloat(
                            0.25f
                        ),
                        paint
                    )
                } else {
                    canvas.drawRect(left, canvasClose, right, canvasOpen, paint)
                }
            }
            // Each wick is drawn only when its ends are in this order, so a wick of zero or
            // negative length is skipped.
            if (canvasLow < canvasClose) {
                canvas.drawLine(centerX(), canvasLow, centerX(), canvasClose, paint)
            }
            if (canvasOpen < canvasHigh) {
                canvas.drawLine(centerX(), canvasOpen, centerX(), canvasHigh, paint)
            }
        } else if (entity!!.changeRate > entity!!.numericValue) {
            if (width() >= 0) {
                // This mirrors the branch above with the roles of open and close swapped.
                if (canvasClose - canvasOpen < UiUtil.dipToPxFloat(0.5f)) {
                    canvas.drawRect(
                        left,
                        canvasOpen - UiUtil.dipToPxFloat(0.25f),
                        right,
                        canvasClose + UiUtil.dipToPxFloat(
                            0.25f
                        ),
                        paint
                    )
                } else {
                    canvas.drawRect(left, canvasOpen, right, canvasClose, paint)
                }
            }
            if (canvasLow < canvasOpen) {
                canvas.drawLine(centerX(), canvasLow, centerX(), canvasOpen, paint)
            }
            if (canvasClose < canvasHigh) {
                canvas.drawLine(centerX(), canvasClose, centerX(), canvasHigh, paint)
            }
        } else {
            if (width() >= 0) {
                // Both ends come from equal values, so the line is flat at the close level.
                canvas.drawLine(left, canvasClose, right, canvasOpen, paint)
            }
            canvas.drawLine(centerX(), canvasLow, centerX(), canvasHigh, paint)
        }
    }

    /**
     * 绘制美国线
     */
    private fun drawOhlc(canvas: Canvas) {
        if (entity == null) {
            return
        }
        val canvasOpen = AxisUtil.getValue(entity!!.changeRate, maxValue, minValue, rect, yaxisType)
        val canvasLow = AxisUtil.getValue(entity!!.lowerBound, maxValue, minValue, rect, yaxisType)
        val canvasHigh = AxisUtil.getValue(entity!!.upperBound, maxValue, minValue, rect, yaxisType)
        val canvasClose = AxisUtil.getValue(entity!!.numericValue, maxValue, minValue, rect, yaxisType)
        // Draws a vertical low-to-high line at the centre, with the open tick reaching half the
        // width to the left and the close tick half the width to the right.
        canvas.drawLine(centerX(), canvasLow, centerX(), canvasHigh, paint)
        canvas.drawLine(centerX() - width() / 2, canvasOpen, centerX(), canvasOpen, paint)
        canvas.drawLine(centerX(), canvasClose, centerX() + width() / 2, canvasClose, paint)
    }

    /**
     * Returns the colour chosen at construction; neither setColor nor setCandleRectF updates it.
     */
    fun getColor(): Int {
        return color
    }

    /**
     * Changes only the paint, so later draws use the new colour while getColor and colors keep the
     * old one.
     */
    fun setColor(color: Int) {
        paint.setColor(color)
    }

    /**
     * Only the bar type draws OHLC ticks; every other type, including the line types, draws a
     * candle.
     */
    fun draw(canvas: Canvas) {
        if (Candle.isBar(candleType)) {
            drawOhlc(canvas)
        } else {
            drawCandle(canvas)
        }
    }

    /**
     * Reuses this object for another quote and slot, keeping the drawing rect, candle type and
     * padding from construction.
     */
    fun setCandleRectF(
        rect: RectF?,
        entity: StockQuote,
        from: Float,
        width: Float,
        maxValue: Float,
        minValue: Float
    ) {
        this.entity = entity
        left = from + padding
        right = from + width - padding
        this.maxValue = maxValue
        this.minValue = minValue
        // Unlike the constructor, the colour always compares numericValue with changeRate, and the
        // style becomes an outline exactly when that colour is upColor, whatever the candle type.
        val color = ChartColors.getCompareColor(entity.numericValue, entity.changeRate)
        paint.setStyle(if (color == ChartColors.upColor) Paint.Style.STROKE else Paint.Style.FILL)
        paint.setColor(color)
    }
}
