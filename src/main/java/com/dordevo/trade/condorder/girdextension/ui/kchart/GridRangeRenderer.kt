/*
 * Draws a grid-trading overlay on a K-line chart: a top border line and, while GridRangeSwitch is
 * on, a shaded date range with its day count and its start and end dates, plus dashed upper and
 * lower limit lines with labels. Callers feed it state through setDateRange and setUpAndDown (or
 * setUpAndDownValues). onDrawExtras then reads that state on each draw, so the values should be
 * set before the chart is drawn. It overrides the date text, axis texts and vertical lines with
 * empty bodies, so the base class draws none of them. The paints used here are inherited and are
 * recolored on every pass.
 */
package com.dordevo.trade.condorder.girdextension.ui.kchart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextUtils
import app.chart5.ChartDimens
import app.chart5.ChartSizes
import datetime.DateUtil2
import app.quotes.ThemeMode
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.server.KlineDrawServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartDataWindow

class GridRangeRenderer(touchEvent: TouchEvent?, isLand: Boolean, whenIndexFirst0Callback: ChartDataWindow.LoadCallback?, context: Context?) :KlineDrawServer(touchEvent, isLand, whenIndexFirst0Callback, context) {

    /**
     * Kept with their dashes. They are shown as-is in the bottom labels and have the dashes
     * stripped only when matched against bar dates.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * Prices in the same units as the entity's minValueK/maxValueK, which places the lower and
     * upper limit lines vertically.
     */
    private var downValue:Float = 0f
    private var upValue:Float = 0f

    /**
     * Label texts shown after the upper/lower limit captions. They are stored apart from the
     * floats so that the label shows the exact string that was passed in.
     */
    private var upperText:String = ""
    private var lowerText:String = ""


    override fun drawTextDate(canvas: Canvas?, topBorder: RectF?) {
        // 不创建
    }

    override fun drawAxisTexts(list: ArrayList<String>?, paint: Paint?, left: Boolean, out: Boolean) {
        // 不创建
    }

    override fun drawVerticalLine(borderRect: RectF?) {
        // 不创建
    }

    //绘制顶部线
    private fun drawTopLine(){
        val y = chartRect!!.top + ChartDimens.strokeWidth

        canvas.drawLine(chartRect!!.left, y, chartRect!!.right, y, gridPaint)
    }
    //绘制：波动区间X天 及起止日期
    private fun drawFluctuationRange() {
        // The loop keeps overwriting on each match, so each index ends at the last bar whose date
        // matches. With no match, both stay 0.
        val data = data as IndexCandleEntity
        val cc = data.cellTradeEntities
        var startIndex = 0
        var endIndex = 0
        val startDateTemp = startDate?.replace("-", "")
        val endDateTemp = endDate?.replace("-", "")
        for (i in cc.indices) {
            val date = DateUtil2.formatTradeTime(cc[i].name, 3)
            //分别找到第一个和最后一个对应下标
            if (TextUtils.equals(startDateTemp, date)) {
                startIndex = i
            }
            if (TextUtils.equals(endDateTemp, date)) {
                endIndex = i
            }
        }
        // The increment makes the right edge the far side of the end bar. For example, start 2 and
        // end 5 give end 6, so the range spans 2*barWidth to 6*barWidth from chartRect.left, and
        // the label says 4 days.
        endIndex += 1
        val left = chartRect!!.left + startIndex * barWidth
        val right = chartRect!!.left + endIndex * barWidth
        var paint=touchRectPaint
        paint.color =ResourceUtils.getColor(R.color.color_999DAE)
        // The color was just set, so in dark theme this only dims the top strip. In light theme
        // the strip keeps the color's own alpha.
        if (ThemeMode.isDarkTheme()) {
            paint.alpha = 77
        }
        //绘制顶部横线
        canvas.drawRect(left,chartRect!!.top,right,chartRect!!.top+ChartDimens.strokeWidth,paint)

        //绘制阴影背景
        paint.alpha = 25
        canvas.drawRect(left,chartRect!!.top+ChartDimens.strokeWidth,right,chartRect!!.bottom,paint)
        // touchRectPaint is shared with drawUpperAndLowerLimits, so it is restored to opaque
        // before the limit boxes use it.
        paint.alpha = 255
        paint = touchTextPaint
        paint.color = ResourceUtils.getColor(R.color.hs_text_white)
        paint.textSize = ChartSizes.topMargin.toFloat()

        //显示：波动区间 XX天
        val text: String = ResourceUtils.getStringById(R.string.ts_grid_fluctuation_range) + (" " + (endIndex - startIndex) + ResourceUtils.getStringById(R.string.ts_grid_days))
        val textWidth = paint.measureText(text)
        // Centres the label over the range, then clamps it inside the chart. For example, with a
        // range from 10 to 30, a 60-wide text and chartRect.left 0, textLeft is -10, which is
        // clamped to 0.
        var textLeft = ((right + left) / 2f) - textWidth / 2f
        if (textLeft < chartRect!!.left) {
            textLeft = chartRect!!.left
        }
        if (textLeft + textWidth > chartRect!!.right) {
            textLeft = chartRect!!.right - textWidth
        }
        canvas.drawText(
                text,
                textLeft,
                chartRect!!.top + ChartSizes.rightMargin,
                paint)

        // 绘制左右边界线
        val dashLinePaint = dashLinePaint
        dashLinePaint.color = ResourceUtils.getColor(R.color.color_999DAE)

        val lineLeft=Path()
        lineLeft.moveTo(left, chartRect!!.top)
        lineLeft.lineTo(left, chartRect!!.bottom)
        canvas.drawPath(lineLeft, dashLinePaint)

        val lineRight=Path()
        lineRight.moveTo(right, chartRect!!.top)
        lineRight.lineTo(right, chartRect!!.bottom)
        canvas.drawPath(lineRight, dashLinePaint)

        //底部的文字
        val dateY = chartRect!!.bottom + ChartSizes.gridSpacing + ChartDimens.axisLabelSpacing / 2
        val dateText =  "$startDate $endDate"
        val dateWidth = labelPaint.measureText(dateText)
        // When both dates do not fit between the range edges, they are drawn as one string centred
        // and clamped like the day label. Otherwise the start date is left-aligned at the left
        // edge and the end date right-aligned at the right edge.
        if (left + dateWidth > right) { //如果不够显示， 取中间位置显示即可
            var dateLeft = (left + right) / 2 - dateWidth / 2
            if(dateLeft < chartRect!!.left){
                dateLeft = chartRect!!.left
            }
            if(dateLeft+dateWidth > chartRect!!.right){
                dateLeft = chartRect!!.right-dateWidth
            }
            canvas.drawText(dateText, dateLeft, dateY.toFloat(), labelPaint)
        } else {
            val rightWidth = labelPaint.measureText(endDate)
            canvas.drawText(startDate ?: "", left, dateY.toFloat(), labelPaint)
            canvas.drawText(endDate ?: "", right - rightWidth, dateY.toFloat(), labelPaint)
        }
    }

    private fun drawUpperAndLowerLimits() {
        //绘制上面的区间
        val y = candleRect!!.top + (1 - (upValue - (data as IndexCandleEntity).minValueK) / ((data as IndexCandleEntity).maxValueK - (data as IndexCandleEntity).minValueK)) * candleRect!!.height()
        val high = ChartSizes.leftMargin

        var left=candleRect!!.left
        // The label box is leftMargin tall and centred on the line, and it is as wide as the text
        // plus pointStrokeWidth of padding on each side.
        var top=y-high/2
        var bottom=top+high

        touchTextPaint.color = ResourceUtils.getColor(R.color.hs_text_white)
        touchTextPaint.textSize = ChartSizes.topMargin.toFloat()
        val path=Path()
        path.moveTo(candleRect!!.left,y)
        path.lineTo(candleRect!!.right, y)
        touchRectPaint.color = ResourceUtils.getColor(R.color.hs_accent)
        dashLinePaint.color = ResourceUtils.getColor(R.color.hs_accent)
        val textUp = ResourceUtils.getStringById(R.string.ts_grid_upper_limit) + " " +upperText

        canvas.drawRect(left, top, left+touchTextPaint.measureText(textUp)+2 * ChartSizes.pointStrokeWidth, bottom, touchRectPaint!!)
        canvas.drawPath(path, dashLinePaint)
        // The text starts at chartRect.left, while the box starts at candleRect.left.
        canvas.drawText(textUp, chartRect!!.left+ChartSizes.pointStrokeWidth,top+ChartSizes.rightMargin,touchTextPaint)



        //绘制下面的区间
        val yDown = candleRect!!.top + (1 - (downValue - (data as IndexCandleEntity).minValueK) / ((data as IndexCandleEntity).maxValueK - (data as IndexCandleEntity).minValueK)) * candleRect!!.height()
        val high2 = ChartSizes.leftMargin

        left=candleRect!!.left
        top=yDown-high2/2
        bottom=top+high2

        touchTextPaint.color = ResourceUtils.getColor(R.color.hs_text_white)
        touchTextPaint.textSize = ChartSizes.topMargin.toFloat()

        // The same paints are recolored to blue for the lower limit, so the order of the two
        // blocks decides which colors each one uses.
        touchRectPaint.color = ResourceUtils.getColor(R.color.hs_cm_blue)
        dashLinePaint.color = ResourceUtils.getColor(R.color.hs_cm_blue)
        val textDown = ResourceUtils.getStringById(R.string.ts_grid_lower_limit) + " " +lowerText

        canvas.drawRect(left, top, left+touchTextPaint.measureText(textDown)+2 * ChartSizes.pointStrokeWidth, bottom, touchRectPaint!!)

        val pathDown=Path()
        pathDown.moveTo(candleRect!!.left,yDown)
        pathDown.lineTo(candleRect!!.right, yDown)
        canvas.drawPath(pathDown, dashLinePaint)

        canvas.drawText(textDown, chartRect!!.left+ChartSizes.pointStrokeWidth,top+ChartSizes.rightMargin,touchTextPaint)
    }

    /**
     * The top line is always drawn, and the range and limits only while the shared switch is on.
     */
    override fun onDrawExtras() {
        drawTopLine()
        if (GridRangeSwitch.isEnabled()) {
            drawFluctuationRange()
            //画上下区间
            drawUpperAndLowerLimits()
        }
    }

    fun setDateRange(startDate: String?, endDate: String?) {
        this.startDate = startDate
        this.endDate = endDate
    }

    /**
     * Flips the process-wide switch, so every renderer that reads it is affected, not just this
     * one.
     */
    fun toggleRangeVisible() {
        GridRangeSwitch.setEnabled(!GridRangeSwitch.isEnabled())
    }

    fun setUpAndDownValues(upValue: Float, downValue: Float) {
        this.upValue = upValue
        this.downValue = downValue
    }


    /**
     * A null argument keeps the previous label text and its value.
     */
    fun setUpAndDown(up:String?,down:String?){
        if (up != null) {
            upperText = up
        }
        if (down != null) {
            lowerText = down
        }
        // The text and the number are updated together, so a label and its line stay in step. A
        // null side passes its current float back unchanged.
        setUpAndDownValues(if (up != null) TextFormatUtils.parseFloatOrZero(up) else upValue, if (down != null) TextFormatUtils.parseFloatOrZero(down) else downValue)
    }


}
