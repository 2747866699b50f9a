/*
 * Replaces a text range with targetText drawn on a rounded-rectangle background. getSize measures
 * the replaced range and adds one radius of room on each side. draw builds the background from the
 * baseline: it runs vertically from ascent to descent and horizontally across the measured width
 * of targetText, starting at x. It then sets the text colour, and the text size unless that is -1,
 * before drawText centres the string in the rectangle.
 */
package com.dordevo.post.post.editor.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan

class HsRadiusBackgroundSpan(
        val targetText: String,
        /**
         * 背景颜色
         */
        private val color: Int,
        private val textColor: Int,
        private val textSize: Float,
        /**
         * 背景圆角角度
         */
        private val radius: Float) : ReplacementSpan() {

    /**
     * 背景区域
     */
    private val mRect = RectF()

    /**
     * 字符区域宽度
     */
    private var mSize: Int = 0

    private fun drawText(text: String, paint: Paint, callback: (x: Float, y: Float) -> Unit) {
        val metrics = paint.fontMetricsInt
        val x: Float = mRect.centerX() - paint.measureText(text) / 2
        // This centres the font's top-to-bottom box on the rectangle. Example: rect top 70, bottom
        // 108, metrics top -32, bottom 9 give y = (108 + 70 + 32 - 9) / 2 = 100.5.
        val y: Float = (mRect.bottom + mRect.top - metrics.bottom - metrics.top) / 2f
        callback.invoke(x, y)
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int,
                      y: Int, bottom: Int, paint: Paint) {
        // With no text the span draws nothing, not even its background.
        if (text == null) return
        paint.color = color
        paint.isAntiAlias = true
        mRect.top = y + paint.ascent()
        mRect.left = x
        mRect.bottom = y + paint.descent()
        // The rectangle is measured with the incoming text size, before any textSize override, so
        // the override affects only the glyphs.
        mRect.right = x + paint.measureText(targetText)
        canvas.drawRoundRect(mRect, radius, radius, paint)
        paint.color = textColor
        if (textSize != -1f) {
            if (paint is TextPaint) {
                paint.textSize = textSize
            }
        }
        drawText(targetText, paint) { x1, y1 -> canvas.drawText(targetText, x1, y1, paint) }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        // Example: a range measuring 50 px with radius 8 reserves 50 + 16 = 66 px.
        mSize = (paint.measureText(text, start, end) + 2 * radius).toInt()
        return mSize
    }
}
