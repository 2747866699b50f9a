/*
 * Draws two strings on one line, the first left-aligned at x = 0 and the second right-aligned at
 * the right edge, both centred vertically. setText and setTextAndColor store the strings, turning
 * null into empty, and then invalidate. onDraw then resets the size to 11dp, shrinks it until both
 * strings fit and draws them, measuring against the width and height that onLayout caches.
 */
package com.dordevo.quotes.ui.detail.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.quotes.AppConfig
import com.draledor.stock.ext.dpToPxInt

class LeftRightTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private val defaultTextSize = 11.dpToPxInt
    /**
     * Holds the current text size in pixels, shared by both paints; onDraw resets it to
     * defaultTextSize on every pass, so a value set from outside lasts only until the next draw.
     */
    var i: Int = defaultTextSize

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private var text1: String = ""
    private var text2: String = ""

    private var color1: Int = Color.BLACK
    private var color2: Int = Color.BLACK

    val textPaint1 by lazy {
        Paint().apply {
            textAlign = Paint.Align.LEFT
            isAntiAlias = true
            textSize = i.toFloat()
            typeface = AppConfig.typefaceBold
        }
    }

    val textPaint2 by lazy {
        Paint().apply {
            textAlign = Paint.Align.RIGHT
            isAntiAlias = true
            textSize = i.toFloat()
            typeface = AppConfig.typefaceBold
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 初始化字体大小并应用颜色
        i = defaultTextSize
        textPaint1.textSize = i.toFloat()
        textPaint2.textSize = i.toFloat()
        textPaint1.color = this.color1
        textPaint2.color = this.color2

        // 根据宽度调整字体大小
        while (textPaint1.measureText("$text1 $text2") > viewWidth) {
            i--
            textPaint1.textSize = i.toFloat()
            textPaint2.textSize = i.toFloat()
        }

        // 计算文字高度，用于垂直居中
        val height1 = textPaint1.fontMetrics.run { bottom - top }
        val height2 = textPaint2.fontMetrics.run { bottom - top }
        // This baseline centres the font's top-to-bottom box. With viewHeight 40, top -12 and
        // bottom 3, y = 20 + 7.5 - 3 = 24.5, so the box spans 12.5 to 27.5. viewHeight / 2 is
        // integer division.
        val y1 = viewHeight / 2 + height1 / 2 - textPaint1.fontMetrics.bottom
        val y2 = viewHeight / 2 + height2 / 2 - textPaint2.fontMetrics.bottom

        // 绘制左边文本
        canvas.drawText(text1, 0f, y1, textPaint1)

        // 绘制右边文本
        canvas.drawText(text2, viewWidth.toFloat(), y2, textPaint2)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        viewWidth = width
        viewHeight = height
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * 设置左右文本
     */
    fun setText(text1: String?, text2: String?) {
        this.text1 = text1 ?: ""
        this.text2 = text2 ?: ""
        invalidate()
    }

    /**
     * 设置文本及其颜色
     */
    fun setTextAndColor(text1: String?, text2: String?, color1: Int, color2: Int) {
        this.text1 = text1 ?: ""
        this.text2 = text2 ?: ""
        this.color1 = color1
        this.color2 = color2
        invalidate()
    }
}
