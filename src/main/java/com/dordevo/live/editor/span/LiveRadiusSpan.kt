/*
 * Replacement span that draws its text range as a filled rounded-rectangle badge with its own
 * color and text size. getSize measures the text at drawTextSize, adds padding on both sides and
 * both margins, and caches the result in textWidth. draw reuses that value to size the rectangle,
 * so it relies on getSize having run for the same range first. getSize restores the paint's text
 * size, and draw restores both color and text size.
 */
package com.dordevo.live.editor.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt

class LiveRadiusSpan(
    @ColorInt
    private val bgColor: Int,
    @ColorInt
    private val drawTextColor: Int,
    private val drawTextSize: Float,
    private val radius: Float,
    padding: Int?, // 横向的边距
    marginLeft: Int?,
    marginRight: Int?
): ReplacementSpan() {

    /**
     * Null padding or margins count as zero.
     */
    private var padding: Int = padding ?: 0
    private var marginLeft: Int = marginLeft ?: 0
    private var marginRight: Int = marginRight ?: 0
    private val rect = RectF()
    private var textWidth = 0

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: FontMetricsInt?
    ): Int {
        val textSize = paint.textSize
        paint.textSize = drawTextSize
        textWidth =
            paint.measureText(text, start, end).toInt() + padding * 2 + marginLeft + marginRight
        paint.textSize = textSize
        return textWidth
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (text == null) {
            return
        }
        val color = paint.color
        val size = paint.textSize
        // The badge height follows the host paint's ascent and descent around baseline y, because
        // drawTextSize is applied only later.
        rect.top = y + paint.ascent()
        rect.bottom = y + paint.descent()
        rect.left = x + marginLeft
        // Removing both margins leaves the badge as wide as the measured text plus two paddings,
        // starting after the left margin.
        rect.right = rect.left + textWidth - marginLeft - marginRight
        paint.color = bgColor
        paint.isAntiAlias = true
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = drawTextColor
        paint.textSize = drawTextSize
        val fontMetricsInt = paint.fontMetricsInt
        val startX = rect.centerX() - paint.measureText(text, start, end) / 2
        // Centers the text vertically by placing the baseline at the box's midpoint minus half of
        // the font's top plus bottom.
        val baseLine = (rect.top + rect.bottom - fontMetricsInt.bottom - fontMetricsInt.top) / 2F
        canvas.drawText(text, start, end, startX, baseLine, paint)
        paint.color = color
        paint.textSize = size
    }
}
