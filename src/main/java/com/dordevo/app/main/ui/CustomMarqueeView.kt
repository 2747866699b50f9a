/*
 * Draws a single-line text view in one of two ways on each frame. When scrolling is off, the text
 * fits, or the view is neither selected nor focused, it resets the offset and uses normal TextView
 * drawing. Otherwise it draws two copies of the text, clipped to the padded area, and moves both
 * left by the speed. It then asks for another frame, so the loop runs only while onDraw keeps
 * taking the scrolling branch. The companion offers fixed speed levels to pass to setScrollSpeed.
 */
package com.dordevo.app.main.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that scrolls sideways, when it is wider than the view and the view is selected or
 * focused, by [setScrollSpeed] pixels a frame (a speed of 0 keeps it still).
 */
class CustomMarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var scrollSpeed = DEFAULT_SPEED
    private var offset = 0f

    init {
        isSingleLine = true
    }

    fun setScrollSpeed(speed: Int) {
        scrollSpeed = speed
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val content = text?.toString().orEmpty()
        val textWidth = paint.measureText(content)
        val available = width - paddingLeft - paddingRight
        // A negative speed also stops scrolling, and the reset offset makes the next scroll start
        // from the left edge.
        if (scrollSpeed <= 0 || textWidth <= available || !(isSelected || isFocused)) {
            offset = 0f
            super.onDraw(canvas)
            return
        }
        paint.color = currentTextColor
        // The space between the end of one copy and the start of the next is a third of the inner
        // width; for example, 300 px available gives a 100 px gap.
        val gap = available / 3f
        val y = baseline.toFloat()
        canvas.save()
        canvas.clipRect(paddingLeft, 0, width - paddingRight, height)
        canvas.drawText(content, paddingLeft - offset, y, paint)
        // The second copy follows one text width plus the gap behind the first, so the wrap-around
        // shows no jump.
        canvas.drawText(content, paddingLeft - offset + textWidth + gap, y, paint)
        canvas.restore()
        // The offset wraps every text width plus gap; with a 500 px text and a 100 px gap, 598 + 3
        // gives 601 % 600 = 1.
        offset = (offset + scrollSpeed) % (textWidth + gap)
        postInvalidateOnAnimation()
    }

    companion object {
        private const val IDLE_SPEED = 0
        private const val MULTI_TASK_SPEED = 1
        private const val DEFAULT_SPEED = 2
        private const val ACTIVE_SPEED = 3

        /** The speed of the ad marquees. */
        fun getDefaultStyle(): Int = DEFAULT_SPEED

        fun defaultScrollSpeed(): Int = DEFAULT_SPEED

        fun activeScrollSpeed(): Int = ACTIVE_SPEED

        fun idleScrollSpeed(): Int = IDLE_SPEED

        fun multiTaskScrollSpeed(): Int = MULTI_TASK_SPEED
    }
}
