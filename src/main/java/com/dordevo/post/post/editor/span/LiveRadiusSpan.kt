/*
 * Draws a replaced text range in its own colour and size on a rounded background. getSize measures
 * the range with the span's textSize, adds the horizontal padding twice and both insets, and
 * stores the total as width. draw then sizes the background as width minus both insets, so the
 * insets become empty room after the rectangle. It centres the range's text inside the rectangle.
 * Both methods put back the paint colour and text size they change, so later text drawn with the
 * same paint is unaffected.
 */
package com.dordevo.post.post.editor.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * 直播间名称背景span
 */
class LiveRadiusSpan : ReplacementSpan() {

    /**
     * 背景颜色
     */
    private var backgroundColor: Int = 0

    /**
     * 文字颜色
     */
    private var textColor: Int = 0

    /**
     * 文字大小
     */
    private var textSize: Float = 0f

    /**
     * 背景角弧度
     */
    private var radius: Float = 0f

    /**
     * 初始化参数
     */
    private var startInset: Int = 0
    private var endInset: Int = 0
    private var horizontalPadding: Int = 0

    /**
     * span的宽度.
     */
    private var width: Int = 0

    /**
     * 背景区域
     */
    private var backgroundRect: RectF = RectF()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (text == null) return
        val savePaintColor = paint.color
        val saveTextSize = paint.textSize

        backgroundRect.top = y + paint.ascent()
        backgroundRect.left = x
        backgroundRect.bottom = y + paint.descent()
        // Example: text measured at 40 px with padding 6 and insets 2 and 3 gives width 40 + 12 +
        // 5 = 57, so the rectangle is 52 px wide.
        backgroundRect.right = x + width - startInset - endInset

        paint.color = backgroundColor
        paint.isAntiAlias = true
        canvas.drawRoundRect(backgroundRect, radius, radius, paint)

        paint.color = textColor
        paint.textSize = textSize
        val metrics = paint.fontMetricsInt
        // The text is measured at the span's textSize, set just above, which matches how getSize
        // measured it.
        val startX = backgroundRect.centerX() - paint.measureText(text, start, end) / 2
        // This centres the font's top-to-bottom box vertically on the background rectangle.
        val startY = (backgroundRect.bottom + backgroundRect.top - metrics.bottom - metrics.top) / 2f
        canvas.drawText(text, start, end, startX, startY, paint)

        paint.color = savePaintColor
        paint.textSize = saveTextSize
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val saveTextSize = paint.textSize
        paint.textSize = textSize
        val measureWidth = paint.measureText(text, start, end)
        // draw depends on this stored width, so getSize must run before draw for the background to
        // have its full size.
        width = measureWidth.toInt() + 2 * horizontalPadding + startInset + endInset
        paint.textSize = saveTextSize
        return width
    }
}
