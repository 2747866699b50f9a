/*
 * Draws outlined text by pairing this view with an inner text view built from the same attributes.
 * The inner view's paint strokes the outlines of the glyphs in the stroke color. Measure, layout,
 * layout params and text are passed on to the inner view. onDraw paints its outline before the
 * normal fill, so the fill sits on top.
 */
package com.dordevo.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dordevo.live.R
import com.dordevo.widget.postMain

// 外边框TextView
class StrokeTextView : AppCompatTextView {

    /**
     * This view never adds the inner view to a parent. It is only measured, laid out and drawn
     * through this view's callbacks.
     */
    private var innerTextView: AppCompatTextView? = null

    constructor(context: Context) : super(context) {
        innerTextView = AppCompatTextView(context)
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        innerTextView = AppCompatTextView(context, attrs)
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        innerTextView = AppCompatTextView(context, attrs, defStyle)
        init(attrs)
    }

    /**
     * Defaults are white and a 2 px stroke. Gravity is copied only here, so later gravity changes
     * on this view do not reach the inner view.
     */
    fun init(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        val strokeColor = ta.getColor(R.styleable.StrokeTextView_strokeColor, Color.WHITE)
        val strokeWidth = ta.getDimension(R.styleable.StrokeTextView_strokeWidth, 2f)
        val paint = innerTextView!!.paint
        paint.strokeWidth = strokeWidth // 描边宽度
        paint.style = Paint.Style.STROKE // 描边种类
        innerTextView?.setTextColor(strokeColor)
        innerTextView?.gravity = gravity
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        innerTextView?.draw(canvas)

        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        innerTextView?.layout(left, top, right, bottom)

        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        innerTextView?.measure(widthMeasureSpec, heightMeasureSpec)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        innerTextView?.layoutParams = params

        super.setLayoutParams(params)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Text is applied via postMain, so getText
        // lags until that runs.
        postMain { setTextOnMain(text, type) }
    }

    /**
     * Both views get the same text. The inner view's text is set without the buffer type and then
     * redrawn.
     */
    private fun setTextOnMain(text: CharSequence?, type: TextView.BufferType?) {
        innerTextView?.run {
            setText(text)
            invalidate()
        }
        super.setText(text, type)
        invalidate()
    }
}
