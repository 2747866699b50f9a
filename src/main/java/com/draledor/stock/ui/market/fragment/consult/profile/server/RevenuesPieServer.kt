/*
 * Draws the main-business structure pie, drawing the highlighted slice at full size and every
 * other slice inset. prepare must run first: it copies the base pie bounds into highlightBounds
 * and builds innerBounds, shrunk by borderInset on each side. drawSlice then points pieBounds at
 * one of the two rectangles for each slice. The centre shows a fixed resource title above the data
 * set's text.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.server

import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2
import com.draledor.stock.ui.widget.chart.server.PieChartRenderer2
import app.chart.dataset.LabelDataSet

/**
 * 主营结构 饼状图 renderer
 */
class RevenuesPieServer : PieChartRenderer2<LabelDataSet<ChartEntry2>, ChartEntry2>() {

    private val title: String

    private var highlightBounds: RectF? = null

    private var innerBounds: RectF? = null

    /**
     * -1 highlights no slice; otherwise it is compared with each slice position.
     */
    var highlightIndex = -1

    /**
     * The inset is in pixels on each side, so the inner pie is 4dp narrower and shorter than the
     * highlighted one.
     */
    var borderInset: Int = dpToPxInt(2)

    init {
        title = ResourceUtils.getStringById(R.string.qt_revenues)
    }

    override fun drawSlice(canvas: Canvas?, startAngle: Float, angle: Float, position: Int) {
        // pieBounds is overwritten per slice and ends up holding whichever rectangle the last
        // slice used.
        pieBounds = if (highlightIndex == position) highlightBounds else innerBounds
        // Colours cycle by position modulo the palette size; with 3 colours, slice 4 uses colour
        // 1.
        slicePaint.color = data.colors[position % data.colors.size]
        canvas?.drawArc(pieBounds, startAngle, angle, true, slicePaint)
    }

    /**
     * 绘制饼状图内文字
     */
    override fun drawCenterText(pieDataSet: LabelDataSet<*>?) {
        val text = pieDataSet?.getText()
        // With null or empty text, nothing is drawn, not even the title.
        if (!TextUtils.isEmpty(text)) {
            labelPaint.setTypeface(Typeface.DEFAULT)
            labelPaint.setTextSize(dpToPxInt(12).toFloat())
            labelPaint.setColor(ResourceUtils.getColor(R.color.color_999DAE))
            labelPaint.getTextBounds(title, 0, title?.length ?: 0, textBounds)
            // The title is centred horizontally with its baseline 4dp above centre; the value
            // below is bold, with its baseline one text height below centre.
            canvas.drawText(
                title, centerX - textBounds.width() / 2, centerY - dpToPx(4F), labelPaint
            )
            labelPaint.setTextSize(dpToPxInt(14).toFloat())
            labelPaint.setColor(ResourceUtils.getColor(R.color.hs_text_primary))
            labelPaint.setTypeface(Typeface.DEFAULT_BOLD)
            labelPaint.getTextBounds(text, 0, text?.length ?: 0, textBounds)
            canvas.drawText(
                text, centerX - textBounds.width() / 2, centerY + textBounds.height(), labelPaint
            )
        }
    }


    override fun prepare() {
        super.prepare()
        // The highlight rectangle copies the full pie size before the inset one is derived.
        highlightBounds = RectF(pieBounds)
        innerBounds = RectF()
        innerBounds!!.left = pieBounds.left + borderInset
        innerBounds!!.top = pieBounds.top + borderInset
        innerBounds!!.right = pieBounds.right - borderInset
        innerBounds!!.bottom = pieBounds.bottom - borderInset
    }
}
