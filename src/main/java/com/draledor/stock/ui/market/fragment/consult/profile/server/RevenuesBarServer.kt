/*
 * Draws the touch highlight and left-side value labels for a revenue bar chart, on top of the
 * shared bar renderer. onPrepare turns the current touch x into a bar index by scanning evenly
 * spaced bar slots. It then clamps that index to the entries of the first data set and reports the
 * hit to the selection listener. Finally it strokes a vertical line through the middle of the
 * chosen bar across volumeRect. The chosen index lives in a field, so a touch that misses every
 * bar cancels the listener but keeps the line at the previous bar.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.server

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import app.elroto.PageNavigator
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer
import app.chart.dataset.BarDataSet
import dimens.Dimens
import app.quotes.AppConfig

/**
 * 经营产品条形图renderer
 */
class RevenuesBarServer(whenIndexFirst0Callback: PageNavigator.EdgeListener?) : BarChartRenderer<BarDataSet<BarEntity>, BarEntity>(whenIndexFirst0Callback) {

    /**
     * Starts at Int.MAX_VALUE, so until a touch hits a bar, onPrepare clamps it to the last entry,
     * unless the touch is left of indexRect.
     */
    private var touchIndex = Int.MAX_VALUE

    /**
     * Bar i spans startX + i*(barWidth+groupSpace) to that plus barWidth; with startX 10, barWidth
     * 20, groupSpace 5, bar 1 covers 35..55. Gaps between bars and points past groupCount give -1.
     */
    private fun findTouchIndex(touchX: Float): Int {
        for (i in 0 until groupCount) {
            val start: Float = dataProvider.getStartX() + i * (dataProvider.getBarWidth() + dataProvider.getGroupSpace())
            val end: Float = start + dataProvider.getBarWidth()
            if (touchX >= start && touchX <= end) {
                return i
            }
        }
        return -1
    }

    override fun onPrepare() {
        val touchX = this.touchX
        val touchIndex = findTouchIndex(touchX)
        if (touchIndex == -1) {
            // A miss only cancels; the stored index is left untouched.
            if (selectionListener != null) selectionListener!!.onCancel()
        } else {
            this.touchIndex = touchIndex
        }
        val set: BarDataSet<BarEntity> = dataProvider.getDataSets().get(0) as BarDataSet<BarEntity>
        val entries: List<BarEntity>? = set.getEntries2()
        if (entries == null || entries.size == 0) return
        var count = entries.size
        // A touch left of indexRect, or a negative stored index, snaps to the first bar; an index
        // past the entries snaps to the last, e.g. 5 entries and MAX_VALUE give 4.
        if (touchX < indexRect.left || this.touchIndex < 0) {
            this.touchIndex = 0
        } else if (this.touchIndex >= count) {
            this.touchIndex = --count
        }
        // The listener hears only real hits, checked through the local index, while the line below
        // always uses the stored one.
        val list = getTouchList(this.touchIndex)
        // 回掉选中集合
        if (touchIndex != -1 && selectionListener != null) selectionListener!!.onValueSelected(list)
        // 高亮线
        val lineX: Float = dataProvider.getStartX() + this.touchIndex * (dataProvider.getBarWidth() + dataProvider.getGroupSpace()) + dataProvider.getBarWidth() / 2
        // The line sits at the bar centre: with the numbers above, bar 1 gives 10 + 25 + 10 = 45.
        // It is dashed in the highlight colour when highlighting is on, and solid in the default
        // colour otherwise.
        if (dataProvider.isHighlightEnabled()) {
            gridPaint.color = dataProvider.getHighlightColor()
            gridPaint.pathEffect = dashEffect
        } else {
            gridPaint.color = dataProvider.getDefaultColor()
            gridPaint.pathEffect = null
        }
        val path = Path()
        path.moveTo(lineX, volumeRect.top)
        path.lineTo(lineX, volumeRect.bottom)
        canvas.drawPath(path, gridPaint)
    }

    override fun drawBorder(canvas: Canvas?, borderRect: RectF) {
        // The stroke width is reapplied on each draw before the base border is drawn.
        borderPaint.strokeWidth = dataProvider.getBorderWidth()
        super.drawBorder(canvas, borderRect)
    }

    override fun drawY(set: BarDataSet<BarEntity>) {
        textPaint4.setColor(set.getLabelColor())
        textPaint4.setTypeface(AppConfig.typefaceBold)
        val labels = set.getMaxMinTextList()
        // Labels are spread over labels.size - 1 equal steps from the bottom up; a height of 300
        // with 4 labels gives a step of 100.
        val max = volumeRect.height() / (labels.size - 1)
        var y = volumeRect.bottom + Dimens.itemPadding / 2
        for (i in labels.indices) {
            var label = labels[i]
            // Both signed zero strings print as plain 0.
            if ("0.0" == label || "-0.0" == label) label = "0"
            // The bottom label is raised 4dp and the top label lowered 5dp, while the middle
            // labels sit on their grid step.
            if (i == 0) {
                canvas.drawText(label, 0.toFloat(), y - UiUtil.dipToPxInt(4), textPaint4)
            } else if (i == labels.size - 1) {
                canvas.drawText(label, 0.toFloat(), UiUtil.dipToPxInt(5) + y, textPaint4)
            } else {
                canvas.drawText(label, 0.toFloat(), y, textPaint4)
            }
            y -= max
        }
    }

    /**
     * Exposes the last touch x so outside code can read it.
     */
    fun getTouchX(): Float {
        return touchX
    }

    fun getBorder(): RectF {
        return this.borderRect
    }

}
