/*
 * Draws a span of text as a rounded-rectangle badge: getSize measures it at drawTextSize plus
 * padding and margins and stores that in measuredWidth, which draw later reads to size the
 * background. Both methods borrow the caller's Paint and restore its colour and text size after
 * use.
 */
package com.dordevo.ipo.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class BgSpan(
    private val bgColor: Int, private val drawTextColor: Int,
    private val drawTextSize: Float, private val radius: Float, padding: Int?, marginLeft: Int?, marginRight: Int?
) : ReplacementSpan() {

    private val rect: RectF = RectF()
    private var padding: Int = 0
    private var marginLeft: Int = 0
    private var marginRight: Int = 0
    private var measuredWidth: Int = 0

    init {
        // Null padding or margins fall back to zero.
        this.padding = padding ?: 0
        this.marginLeft = marginLeft ?: 0
        this.marginRight = marginRight ?: 0
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        text ?: return
        //备份画笔
        val c = paint.color
        val pTextSize: Float = paint.textSize
        // The background's height follows the surrounding line's ascent and descent at the
        // caller's text size, while the margins are cut off each end of the measured width.
        rect.top = y + paint.ascent()
        rect.left = x + marginLeft
        rect.bottom = y + paint.descent()
        rect.right = x + measuredWidth - marginRight
        paint.color = bgColor
        //圆角
        paint.isAntiAlias = true
        canvas.drawRoundRect(rect, radius, radius, paint)
        //字体颜色
        paint.color = drawTextColor
        //字体大小
        paint.textSize = drawTextSize;
        val fontMetricsInt = paint.fontMetricsInt;
        //计算baseline
        val baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2f
        val offsetX = rect.centerX() - paint.measureText(text, start, end) / 2
        canvas.drawText(text, start, end, offsetX, baseline, paint)

        //画完后还原画笔, 不加的话会对接下来的其他span造成影响
        paint.color = c;
        paint.textSize = pTextSize;
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        //备份旧画笔
        val pTextSize: Float = paint.textSize

        //设置新的画笔大小
        paint.textSize = drawTextSize

        //计算测量宽度
        val padding2 = padding * 2
        // Example: text 40 px wide, padding 6, margins 4 and 4 gives 40 + 12 + 8 = 60; draw
        // centres the text horizontally, so the padding splits evenly on both sides.
        measuredWidth = paint.measureText(text, start, end).toInt() + padding2+marginLeft+marginRight

        //恢复画笔尺寸
        paint.textSize = pTextSize
        return measuredWidth
    }
}
