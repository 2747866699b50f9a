/*
 * An ImageSpan that can centre its drawable vertically on the text line, besides the baseline and
 * bottom alignments that ImageSpan already offers. For ALIGN_CENTER, getSize stretches the line's
 * font metrics around the image, and draw shifts the canvas so the drawable sits midway between
 * the line's top and bottom. The other two alignments go straight to ImageSpan. A drawable without
 * a value is sized as a 60 by 60 box.
 */
package com.draledor.stock.ui.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

/**
 * 图片指定位置对齐的 ImageSpan
 */
class AlignImageSpan @JvmOverloads constructor(
    drawable: Drawable,
    @Alignment verticalAlignment: Int = ALIGN_CENTER
): ImageSpan(drawable, verticalAlignment) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (mVerticalAlignment == ALIGN_BASELINE || mVerticalAlignment == ALIGN_BOTTOM) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        } else {
            val drawable: Drawable? = getDrawable()

            canvas.save()

            val bounds = drawable?.bounds ?: Rect(0, 0, 60, 60)

            //计算y方向的偏移
            val transY: Int = (bottom - top - bounds.bottom) / 2 + top  //居中

            // Example: top 0, bottom 60 and a drawable bounds.bottom of 40 give transY (60 - 0 -
            // 40) / 2 + 0 = 10. This leaves 10 px above and below the image.
            canvas.translate(x, transY.toFloat())
            drawable?.draw(canvas)
            // Restoring undoes the translate, so later drawing on this canvas starts from the
            // original origin.
            canvas.restore()
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        var drawable: Drawable? = drawable
        val default = 60
        var rect: Rect = drawable?.bounds ?: Rect(0, 0, default, default)
        if (fm == null) {
            // With no metrics to adjust, only the drawable width is reported.
            return rect.right
        }

        if (mVerticalAlignment == ALIGN_CENTER) {
            val fmPaint = paint.fontMetricsInt

            val textHeight = fmPaint.bottom - fmPaint.top
            val drHeight = rect.bottom - rect.top

            // 图片高度的一半与文字高度的四分之一决定上下范围
            fm.ascent = -(drHeight / 2 + textHeight / 4)
            // Example: a drawable height of 40 and a text height of 32 give ascent and top of -(20
            // + 8) = -28, and bottom and descent of 20 - 8 = 12. That is a 40 px band shifted up
            // by a quarter of the text height.
            fm.top = fm.ascent
            fm.bottom = drHeight / 2 - textHeight / 4
            fm.descent = fm.bottom
            return rect.right
        }
        return super.getSize(paint, text, start, end, fm)
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Alignment

    companion object {

        /**
         * ImageSpan和文字对齐的方式
         */
        const val ALIGN_BASELINE: Int = DynamicDrawableSpan.ALIGN_BASELINE
        const val ALIGN_BOTTOM: Int = DynamicDrawableSpan.ALIGN_BOTTOM
        const val ALIGN_CENTER: Int = 2
    }
}
