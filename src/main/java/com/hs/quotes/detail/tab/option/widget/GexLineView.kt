package com.hs.quotes.detail.tab.option.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.hs.quotes.detail.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt

/**
 * The GEX list row's price line: each dot (gamma wall, call wall, put wall, underlying price) sits
 * on one horizontal line at its value's place between the lowest and highest value, with its text
 * above it. The list's calls give a dot's fill colour as the second DotBean value and an outline
 * colour (0 for none) as the third.
 */
class GexLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dots = mutableListOf<DotBean>()
    private val radius = 4.dpToPxInt().toFloat()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(R.color.hs_text_second)
        strokeWidth = 1.dpToPxInt().toFloat()
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(R.color.hs_text_primary)
        textSize = 10.dpToPxInt().toFloat()
        textAlign = Paint.Align.CENTER
    }

    fun setDotData(data: List<DotBean>) {
        dots.clear()
        dots.addAll(data)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dots.isEmpty()) return
        val left = paddingLeft + radius
        val right = width - paddingRight - radius
        val lineY = height - paddingBottom - radius * 2
        canvas.drawLine(left, lineY, right, lineY, linePaint)
        val min = dots.minOf { it.value }
        val max = dots.maxOf { it.value }
        for (dot in dots) {
            dot.position = if (max > min) left + (dot.value - min) / (max - min) * (right - left) else (left + right) / 2
            dotPaint.style = Paint.Style.FILL
            dotPaint.color = dot.index
            canvas.drawCircle(dot.position, lineY, radius, dotPaint)
            if (dot.solidColor != 0) {
                dotPaint.style = Paint.Style.STROKE
                dotPaint.color = dot.solidColor
                canvas.drawCircle(dot.position, lineY, radius, dotPaint)
            }
            val x = dot.position.coerceIn(left + textPaint.measureText(dot.msg) / 2, right - textPaint.measureText(dot.msg) / 2)
            canvas.drawText(dot.msg, x, lineY - radius * 2, textPaint)
        }
    }
}
