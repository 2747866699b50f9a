package com.dordevo.hs_design_token.widget.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dordevo.hs_design_token.widget.DTMarker
import kotlin.math.abs

/**
 * A slider with two thumbs ([DTSeekBar]s) that pick a range between [minProgress] and [maxProgress]:
 * a touch moves the nearer thumb, and a thumb can't pass the other one.
 */
class DTRangeSeekBar(context: Context, attrs: AttributeSet) : View(context, attrs), DTMarker {
    var minProgress = 0f
        private set
    var maxProgress = 100f
        private set
    var progressTop = 0
        private set
    val progressHeight = DTSliderUtils.dpToPx(context, 4f).toInt()
    val progressBottom get() = progressTop + progressHeight
    private var progressLeft = 0
    var progressWidth = 0
        private set

    private val leftSB: DTSeekBar
    private val rightSB: DTSeekBar
    private var touching: DTSeekBar? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        progressTop = paddingTop
        leftSB = DTSeekBar(this, attrs, true)
        rightSB = DTSeekBar(this, attrs, false)
        rightSB.setPercent(1f)
    }

    /** The left and the right thumb's values. */
    val rangeSeekBarState: Array<SeekBarState>
        get() = arrayOf(leftSB, rightSB).map { SeekBarState(it.value, "%.0f".format(it.value)) }.toTypedArray()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = (leftSB.getTotalHeight() + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val thumb = leftSB.scaledBorderWidth.toInt()
        progressLeft = paddingLeft + thumb / 2
        progressWidth = (w - paddingLeft - paddingRight - thumb).coerceAtLeast(0)
        progressTop = paddingTop + ((h - paddingTop - paddingBottom) - progressHeight) / 2
        leftSB.layoutThumb(progressLeft, progressBottom)
        rightSB.layoutThumb(progressLeft, progressBottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = progressTop.toFloat()
        val bottom = progressBottom.toFloat()
        trackPaint.color = Color.LTGRAY
        canvas.drawRect(progressLeft.toFloat(), top, (progressLeft + progressWidth).toFloat(), bottom, trackPaint)
        trackPaint.color = Color.rgb(0x1E, 0x88, 0xE5)
        canvas.drawRect(progressLeft + progressWidth * leftSB.percent, top, progressLeft + progressWidth * rightSB.percent, bottom, trackPaint)
        leftSB.draw(canvas, progressWidth)
        rightSB.draw(canvas, progressWidth)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || progressWidth == 0) return false
        val percent = (event.x - progressLeft) / progressWidth
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touching = if (abs(percent - leftSB.percent) <= abs(percent - rightSB.percent)) leftSB else rightSB
                touching?.setActivated(true)
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching?.setActivated(false)
                touching = null
                return true
            }
        }
        when (touching) {
            leftSB -> leftSB.setPercent(percent.coerceAtMost(rightSB.percent))
            rightSB -> rightSB.setPercent(percent.coerceAtLeast(leftSB.percent))
        }
        invalidate()
        return true
    }
}
