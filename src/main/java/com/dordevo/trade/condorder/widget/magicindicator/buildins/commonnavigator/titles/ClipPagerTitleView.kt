package com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.titles

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import navigator.PagerTitleView

/**
 * A centred text title drawn in the text colour, or in the clip colour while selected (over the
 * indicator). Selection is kept apart from View.isSelected, which stays as the caller sets it.
 */
class ClipPagerTitleView(context: Context) : View(context), PagerTitleView {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var text: String = ""
    private var textColor = 0
    private var clipColor = 0
    private var chosen = false

    fun setText(text: String?) {
        this.text = text.orEmpty()
        requestLayout()
        invalidate()
    }

    /** The text size in pixels. */
    fun setTextSize(size: Float) {
        paint.textSize = size
        requestLayout()
        invalidate()
    }

    fun setTextColor(color: Int) {
        textColor = color
        invalidate()
    }

    fun setClipColor(color: Int) {
        clipColor = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = (paint.measureText(text) + paddingLeft + paddingRight).toInt()
        val h = (paint.fontMetrics.run { descent - ascent } + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = if (chosen) clipColor else textColor
        val x = (width - paint.measureText(text)) / 2
        val y = height / 2 - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(text, x, y, paint)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        chosen = true
        invalidate()
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        chosen = false
        invalidate()
    }
}
