/*
 * Draws a five-slot horizontal timeline, where each entry is a pair of strings drawn above and
 * below the axis. bindData keeps at most five pairs, reversed, and then redraws. onDraw draws a
 * solid axis up to endX and a dashed tail to the right edge. For every slot it then draws an
 * outlined dot and both labels, showing "--" where data is missing.
 */
package com.draledor.stock.ui.market.homequotes.explore.financialreport

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtils2
import my.ColorResolver
import skin.support.widget.SkinCompatView

class FinancialReportTimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SkinCompatView(context, attrs, defStyleAttr) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 0.5f.dpToPx()
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = 1f.dpToPx()
    }

    private var timelineData: List<Pair<String, String>> = emptyList()

    fun bindData(data: List<Pair<String, String>>?) {
        // take(5) keeps the first five entries and asReversed flips their order, so the fifth
        // entry lands leftmost; a null list clears the view.
        timelineData = (data ?: emptyList()).take(5).asReversed()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dotRadius = 2.5f.dpToPx()
        val lineEndPadding = 31f.dpToPx()
        val lineY = 36f.dpToPx()
        // With a width of 1000 px at 1x density, paddingX is 100, endX is 969 and spacing is
        // 217.25, so the last dot sits exactly where the line turns dashed; coerceAtLeast keeps
        // spacing from going negative on narrow views.
        val paddingX = width / 5f / 2f
        val endX = (width - lineEndPadding).coerceAtLeast(paddingX)
        val spacing = (endX - paddingX) / 4f
        val lineColor = ColorResolver.getColor(context, R.color.explore_financial_axis)

        linePaint.color = lineColor
        linePaint.pathEffect = null
        canvas.drawLine(0f, lineY, endX, lineY, linePaint)
        linePaint.pathEffect = DashPathEffect(floatArrayOf(2f.dpToPx(), 2f.dpToPx()), 0f)
        canvas.drawLine(endX, lineY, width.toFloat(), lineY, linePaint)
        linePaint.pathEffect = null

        // Right-aligns the data: with three entries, offset is 2, so slots 0 and 1 get null from
        // getOrNull and show "--", while slots 2–4 show entries 0–2.
        val offset = 5 - timelineData.size
        for (index in 0 until 5) {
            val x = paddingX + spacing * index
            dotPaint.color = ColorResolver.getColor(context, R.color.hs_foreground)
            dotPaint.style = Paint.Style.FILL
            canvas.drawCircle(x, lineY, dotRadius, dotPaint)
            dotPaint.color = lineColor
            dotPaint.style = Paint.Style.STROKE
            canvas.drawCircle(x, lineY, dotRadius, dotPaint)

            val data = timelineData.getOrNull(index - offset)
            drawLabel(canvas, data?.first?.ifBlank { null } ?: "--", x, 8f, 24f, 12f, colorForRate(data?.first), Typeface.DEFAULT_BOLD)
            drawLabel(canvas, data?.second?.ifBlank { null } ?: "--", x, 44f, 14f, 10f, ColorResolver.getColor(context, R.color.hs_text_second), Typeface.DEFAULT)
        }
    }

    private fun drawLabel(canvas: Canvas, text: String, centerX: Float, top: Float, height: Float, textSizeSp: Float, color: Int, typeface: Typeface) {
        textPaint.textSize = textSizeSp.spToPx()
        textPaint.color = color
        textPaint.typeface = typeface
        // This works out to a baseline at top + (height − bottom − top) / 2 in font metrics, which
        // puts the midpoint of the glyph box at the center of the box.
        val y = top.dpToPx() + ((height.dpToPx() - textPaint.fontMetrics.bottom) + textPaint.fontMetrics.top) / 2 - textPaint.fontMetrics.top
        canvas.drawText(text, centerX, y, textPaint)
    }

    private fun colorForRate(rate: String?): Int = when {
        rate.isNullOrBlank() || rate == "--" -> ColorResolver.getColor(context, R.color.hs_text_second)
        rate.startsWith("+") -> ColorUtils2.getFallColor()
        rate.startsWith("-") -> ColorUtils2.getRiseColor()
        else -> ColorResolver.getColor(context, R.color.hs_text_primary)
    }

    private fun Float.dpToPx(): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics)

    private fun Float.spToPx(): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, resources.displayMetrics)

    /**
     * Colors are resolved on every draw rather than cached, so invalidating is enough to repaint
     * with the new skin.
     */
    override fun applySkin() {
        super.applySkin()
        invalidate()
    }

    companion object
}
