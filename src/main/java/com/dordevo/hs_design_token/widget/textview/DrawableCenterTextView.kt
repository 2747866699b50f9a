/*
 * Centres a compound drawable together with its text inside the view, instead of leaving the pair
 * at one edge. onLayout saves the current compound drawables and sets gravity toward the
 * drawable's side. onDraw then shifts the canvas by half the unused space before the normal draw.
 * Only one drawable is handled, checked in the order left, right, top, bottom.
 */
package com.dordevo.hs_design_token.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import kotlin.math.ceil

/**
 * 图片和文字居中
 * */

class DrawableCenterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int=0
) : HSDTTextView(context,attrs,defStyleAttr) {

    /**
     * Compound drawables saved by onLayout, indexed left, top, right, bottom; null until the first
     * layout, so onDraw shifts nothing before then.
     */
    private var drawables: Array<Drawable?>?=null

    /**
     * Adds the drawable size, the padding and the text size, then moves the canvas by half of what
     * is left. Example for a left drawable: width 200, drawable 24, text 80 and padding 8 give
     * 112, so the canvas moves 44 to the right.
     */
    override fun onDraw(canvas: Canvas) {
        val paddingDrawable=compoundDrawablePadding
            when {
                drawables?.getOrNull(0) != null -> {
                    val drawableWidth=drawables?.get(0)?.intrinsicWidth?:0
                    val bodyWidth=drawableWidth.toFloat()+
                            if(TextUtils.isEmpty(text))
                                0f
                            else
                                paint.measureText(text.toString()) + paddingDrawable
                    canvas.translate((width-bodyWidth)/2,0f)
                }
                // With END gravity the pair sits at the right edge, so the shift is negative: the
                // same numbers give -44.
                drawables?.getOrNull(2) != null ->{
                    val drawableWidth=drawables?.get(2)?.intrinsicWidth?:0
                    val bodyWidth=drawableWidth.toFloat()+
                            if(TextUtils.isEmpty(text))
                                0f
                            else
                                paint.measureText(text.toString()) + paddingDrawable
                    canvas.translate(((bodyWidth)-width)/2,0f)
                }

                // top
                drawables?.getOrNull(1) != null ->{
                    val drawableHeight=drawables?.get(1)?.intrinsicHeight?:0
                    val bodyHeight=drawableHeight.toFloat()+
                            if(TextUtils.isEmpty(text))
                                0f
                            else {
                                val fm = paint.fontMetrics
                                // Line height from the font metrics, rounded up: ascent -15.2 and
                                // descent 4.1 give 20.
                                val textHeight = ceil(fm.descent - fm.ascent).toFloat()
                                textHeight + paddingDrawable
                            }
                    canvas.translate(0f,(height-bodyHeight)/2)
                }
                // bottom
                drawables?.getOrNull(3) != null -> {
                    val drawableHeight=drawables?.get(3)?.intrinsicHeight?:0
                    val bodyHeight=drawableHeight.toFloat()+
                            if(TextUtils.isEmpty(text))
                                0f
                            else {
                                val fm = paint.fontMetrics
                                val textHeight = ceil(fm.descent - fm.ascent).toFloat()
                                textHeight + paddingDrawable
                            }

                    // Bottom gravity puts the pair at the lower edge, so this shift moves it up.
                    canvas.translate(0f,((bodyHeight)-height)/2)
                }
        }
        super.onDraw(canvas)
    }

    /**
     * Refreshes the saved drawables on each layout and pins gravity to the drawable's side, which
     * is the position onDraw's shift assumes.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        drawables = compoundDrawables
        if (drawables == null) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }

        when {
            drawables?.getOrNull(0) != null || drawables?.getOrNull(2) != null -> {
                val newGravity = if (drawables?.getOrNull(0) != null) {
                    // 左侧图片
                    Gravity.START or Gravity.CENTER_VERTICAL
                } else {
                    // 右侧图片
                    Gravity.END or Gravity.CENTER_VERTICAL
                }

                gravity = newGravity
            }
            // For a top or bottom drawable the text is centred horizontally, and only the vertical
            // edge is pinned.
            drawables?.getOrNull(1) != null || drawables?.getOrNull(3) != null -> {
                // 将文字居中 设置 水平方向居中
                val newGravity = Gravity.CENTER_HORIZONTAL or if (drawables?.getOrNull(1) != null) {
                    Gravity.TOP
                } else {
                    Gravity.BOTTOM
                }

                gravity = newGravity
            }
        }
        super.onLayout(changed, left, top, right, bottom)
    }
}
