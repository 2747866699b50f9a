/*
 * Adds back-test grid overlays to the kline drawing: a fixed top grid line and three dashed
 * horizontal lines for the upper limit, lower limit and base price, each with a text label.
 * Callers set the prices as strings through setUpAndDown and setBase. Each setter keeps the text
 * for the label and a parsed float for placement. drawLimitLines maps each float to a y in
 * candleRect using the data's minValueK and maxValueK, then clamps it to within 2dp of the candle
 * area. Drawing changes the colour and text size of the shared touchTextPaint and dashLinePaint,
 * and those settings remain after the call.
 */
package com.dordevo.trade.condorder.girdextension.ui.kchart

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import app.chart5.ChartSizes
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.server.KlineDrawServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow

open class UpDownServer(

    touchEvent: TouchEvent?,

    isLand: Boolean,

    whenIndexFirst0Callback: ChartDataWindow.LoadCallback?,

    context: Context?

) : KlineDrawServer(touchEvent, isLand, whenIndexFirst0Callback, context) {

    private var upValue: Float = 0f
    private var downValue: Float = 0f
    private var baseValue: Float = 0f

    var upStr: String = ""
    var downStr: String = ""
    var baseStr: String = ""

    /**
     * Keeps a line no more than 2dp above candleRect.top or 2dp below candleRect.bottom, so a
     * price outside the visible range still shows at the edge. For example, with top 100 and 2dp
     * equal to 6px, a y of 40 becomes 94.
     */
    private fun clampToChart(linePosition: Float): Float {
        var linePosition = linePosition
        if (linePosition < candleRect.top - 2f.dpToPx()) {
            linePosition = candleRect.top - 2f.dpToPx()
        }
        return if (linePosition > candleRect.bottom + 2f.dpToPx()) {
            candleRect.bottom + 2f.dpToPx()
        } else {
            linePosition
        }
    }

    fun drawTopLine() {
        // The y is a fixed 15dp from the canvas top, not taken from chartRect.top.
        val y = UiUtil.dipToPxFloat(15f)
        canvas.drawLine(chartRect.left, y, chartRect.right, y, gridPaint)
    }

    fun drawLimitLines() {
        //上限
        val upValue: Float = upValue
        // A value equal to minValueK lands on candleRect.bottom, and maxValueK on candleRect.top.
        // data must be a non-null IndexCandleEntity, or the cast and the !! calls throw here.
        val i = data as IndexCandleEntity?
        var y: Float = candleRect.top + candleRect.height() *
                (1f - (upValue - i!!.minValueK) / (i!!.maxValueK - i!!.minValueK))
        y = clampToChart(y)
        val up_color: Int = R.color.ff8200
        touchTextPaint.color = ResourceUtils.getColor(up_color)
        touchTextPaint.textSize = ChartSizes.topMargin.toFloat()
        val path = Path()
        path.moveTo(candleRect.left, y)
        path.lineTo(candleRect.right, y)
        dashLinePaint.color = ResourceUtils.getColor(up_color)
        canvas.drawPath(path, dashLinePaint)
        val upLimitStr: String = ResourceUtils.getStringById(R.string.ts_grid_upper_limit) + " " + upStr
        // The upper label sits just above its line, while the lower label below sits rightMargin
        // under its line.
        canvas.drawText(
            upLimitStr, chartRect.left,
            y - ChartSizes.pointStrokeWidth, touchTextPaint
        )

        //下限
        val downValue: Float = downValue
        val j = data as IndexCandleEntity?
        var downY: Float = candleRect.top + candleRect.height() *
                (1f - (downValue - j!!.minValueK) / (j!!.maxValueK - j!!.minValueK))
        downY = clampToChart(downY)
        val down_color: String = "#4F6FFF"
        touchTextPaint.color = Color.parseColor(down_color)
        touchTextPaint.textSize = ChartSizes.topMargin.toFloat()
        dashLinePaint.color = Color.parseColor(down_color)
        val downLimitStr: String = ResourceUtils.getStringById(R.string.ts_grid_lower_limit) + " " + downStr
        var downLimitPath = Path()
        downLimitPath.moveTo(candleRect.left, downY)
        downLimitPath.lineTo(candleRect.right, downY)
        canvas.drawPath(downLimitPath, dashLinePaint)
        canvas.drawText(
            downLimitStr, chartRect.left,
            downY + ChartSizes.rightMargin, touchTextPaint
        )


        //基准价格
        val baseValue: Float = baseValue
        val ji = data as IndexCandleEntity?
        var baseY: Float = candleRect.top + candleRect.height() *
                (1f - (baseValue - ji!!.minValueK) / (ji!!.maxValueK - ji!!.minValueK))
        baseY = clampToChart(baseY)
        val base_color: String = "#13A7A0"
        touchTextPaint.color = Color.parseColor(base_color)
        touchTextPaint.textSize = ChartSizes.topMargin.toFloat()
        dashLinePaint.color = Color.parseColor(base_color)
        val baseLimitStr: String = ResourceUtils.getStringById(R.string.ts_text_base_price) + " " + baseStr
        val baseLimitPath = Path()
        baseLimitPath.moveTo(candleRect.left, baseY)
        baseLimitPath.lineTo(candleRect.right, baseY)
        canvas.drawPath(baseLimitPath, dashLinePaint)

        //防止与上下限文字重合
        var aboveY = baseY + ChartSizes.rightMargin
        // The base label normally goes below its line. When the base line is within 12dp of the
        // lower line, where the lower label already sits below, it moves above instead.
        if (Math.abs(baseY - downY) < UiUtil.dipToPxInt(12)) {
            aboveY = baseY - ChartSizes.pointStrokeWidth
        }
        // The base label is left out only when the base line is 12dp or less from both the lower
        // and the upper lines.
        if (Math.abs(baseY - downY) > UiUtil.dipToPxInt(12) || (Math.abs(baseY - y) > UiUtil.dipToPxInt(
                12
            ))
        ) {
            canvas.drawText(baseLimitStr, chartRect.left, aboveY, touchTextPaint)
        }
    }


    //设置上限
    fun setUpValue(up: Float) {
        upValue = up
    }

    //设置下限
    fun setDownValue(down: Float) {
        downValue = down
    }

    //设置基准
    fun setBaseValue(base: Float) {
        baseValue = base
    }

    //设置基准
    fun setBase(base: String) {
        baseStr = base
        setBaseValue(StringUtils2.parseFloatOrZero(base))
    }

    //设置上下限
    fun setUpAndDown(up: String, down: String) {
        // Empty strings are ignored, so the previous text and value stay; setBase has no such
        // check.
        if (up.isNotEmpty()) {
            upStr = up
            setUpValue(StringUtils2.parseFloatOrZero(up))
        }
        if (down.isNotEmpty()) {
            downStr = down
            setDownValue(StringUtils2.parseFloatOrZero(down))
        }
    }


}
