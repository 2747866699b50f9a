/*
 * Draws an analyst-rating chart on the canvas it inherits from BaseBarLineServer: bar segments
 * with value labels, plus dots on the line points. performanceDrawBar picks a shape for each bar
 * from its position in yVals. The last position with a non-zero value gets a clipped rounded
 * rectangle, position 0 is drawn by the base class, and every other position is drawn 1dp shorter.
 * After the canvas is restored, drawBarText centres the value inside the rectangle as it was
 * adjusted.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating.server

import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import app.elroto.PageNavigator
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ui.widget.chart.dataset.BaseBarLineDataSet
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.entity.BarRect
import com.draledor.stock.ui.widget.chart.entity.BaseBarLineEntity
import com.draledor.stock.ui.widget.chart.server.BaseBarLineServer

class AnalystRatingServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) :
    BaseBarLineServer<BaseBarLineDataSet<BaseBarLineEntity>, BarEntity>(whenIndexFirst0Callback) {
    val pointPaint = Paint()
    val barTextPaint = Paint()

    init {
        pointPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        barTextPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = ResourceUtils.getColor(R.color.hs_foreground)
            textSize = 10F.dpToPx()
        }
    }

    /**
     * Draws the label only when the bar is at least 12dp tall. The text is centred horizontally
     * from its measured bounds: a 40px bar with 20px-wide text gives x = left + 10.
     */
    private fun drawBarText(barRect: BarRect?, value: String?) {
        if (barRect == null || value == null) {
            return
        }
        if (barRect.height() < 12F.dpToPx()) {
            return
        }
        val bounds = Rect()
        barTextPaint.getTextBounds(value, 0, value.length, bounds)
        val x: Float = barRect.left + (barRect.width() - bounds.width()) / 2
        // drawText takes a baseline, so adding half the text height to the bar's mid-height places
        // the glyphs roughly centred vertically.
        val y: Float = barRect.top + barRect.height() / 2 + bounds.height() / 2
        canvas.drawText(value, 0, value.length, x, y, barTextPaint)
    }


    override fun onLinePointsReady(pointList: MutableList<out PointF?>?) {
        if (pointList.isNullOrEmpty()) {
            return
        }
        // Each point is two filled circles: a 3dp one in the point background colour under a 2dp
        // one in the line colour, which leaves a 1dp ring.
        for (point in pointList.filterNotNull()) {
            pointPaint.color = ResourceUtils.getColor(R.color.qt_analyst_point_bg)
            canvas.drawCircle(point.x, point.y, 3F.dpToPx(), pointPaint)
            pointPaint.color = ResourceUtils.getColor(R.color.qt_analyst_chart_line)
            canvas.drawCircle(point.x, point.y, 2F.dpToPx(), pointPaint)
        }
    }


    /**
     * 绘制柱状数据
     * @param verticalPosition 数据数组中的位置
     * @param yVals 数据值数组
     */
    override fun performanceDrawBar(
        barRect: BarRect?,
        paint: Paint?,
        verticalPosition: Int,
        yVals: Array<String>?
    ) {
        if (barRect == null || paint == null || yVals == null) {
            return
        }
        if (barRect.height() == 0F) {
            return
        }
        // Scans yVals from the end for the last entry that parses to non-zero. For
        // ["3","0","5","0"] the result is 2. If every entry is zero or unparsable it stays -1, and
        // no position takes the rounded branch.
        var lastPositivePos = -1 // 默认为 -1
        for (index in yVals.size - 1 downTo 0) {
            if (TextFormatUtils.parseFloatOrZero(yVals[index]) != 0F) {
                lastPositivePos = index
                break
            }
        }
        // save/restore scopes the clip below to this bar, so it does not cut the label or later
        // drawing.
        canvas.save()
        if (verticalPosition == lastPositivePos) {

            // The bottom is extended by 2dp and the clip ends 3dp above the new bottom, which is
            // 1dp above the original bottom. The bottom rounded corners fall outside the clip, so
            // only the top corners show rounded.
            barRect.bottom += 2F.dpToPx()
            canvas.clipRect(
                barRect.left,
                barRect.top,
                barRect.right,
                barRect.bottom - 3F.dpToPx()
            )
            canvas.drawRoundRect(barRect, 2F.dpToPx(), 2F.dpToPx(), paint)
            // This mutates the caller's barRect, leaving it 1dp shorter than it came in.
            // drawBarText centres the label on that adjusted rectangle.
            barRect.bottom -= 3F.dpToPx()
        } else if (verticalPosition == 0) {
            super.performanceDrawBar(barRect, paint, verticalPosition, yVals)
        } else {
            barRect.bottom -= 1F.dpToPx()
            super.performanceDrawBar(barRect, paint, verticalPosition, yVals)
        }
        canvas.restore()
        // The label is drawn after restore, so the clip does not apply to it.
        drawBarText(barRect, yVals[verticalPosition])
    }
}
