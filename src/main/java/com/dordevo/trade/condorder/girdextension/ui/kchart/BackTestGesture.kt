/*
 * Adds tap detection for the result marker on top of the base chart gesture layout. On ACTION_DOWN
 * it stores the down time and builds a square around the press point whose half-side is the touch
 * slop. On ACTION_UP the gesture counts as a tap only when the marker is a showing
 * ResultMarkerView and the release lies inside the marker's rectangle and inside that square, less
 * than 200 ms after the press. In that case the event goes to the marker and then clickDetail
 * runs. Every event still reaches the base class's onTouchEvent afterwards, and its result is
 * returned.
 */
package com.dordevo.trade.condorder.girdextension.ui.kchart

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.draledor.stock.ui.widget.kChart.gesture.GestureLayout
import marker.ShowableMarker

class BackTestGesture : GestureLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    //单位毫秒
    private val maxClickDuration = 200L
    /**
     * Half the side length of tapRect, in the same units as the event coordinates it is compared
     * with.
     */
    private val touchSlop = ViewConfiguration.getTouchSlop()
    private val tapRect = Rect()
    private var downX = 0f
    private var downY = 0f

    private var downTime = 0L
    private var pressDuration = 0L

    private fun isInTapRect(x: Float, y: Float): Boolean {
        return tapRect.contains(x.toInt(), y.toInt())
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
                downX = event.x
                downY = event.y
                // Example: a press at (100, 50) with a slop of 8 gives left 92, right 108, top 42
                // and bottom 58. A release at (109, 50) falls outside, because Rect.contains
                // excludes the right edge, so it is not a tap.
                tapRect.left = (downX - touchSlop).toInt()
                tapRect.right = (downX + touchSlop).toInt()
                tapRect.top = (downY - touchSlop).toInt()
                tapRect.bottom = (downY + touchSlop).toInt()
            }
            MotionEvent.ACTION_UP -> {
                val currentTimeMillis = System.currentTimeMillis()
                // If no ACTION_DOWN was recorded, downTime is 0 and the duration becomes the full
                // current time, so no tap is detected.
                pressDuration = currentTimeMillis - downTime
                if (marker != null && marker is ShowableMarker) {
                    if ((marker as ShowableMarker).isShowing() && marker is ResultMarkerView) {
                        val x = event.x
                        val y = event.y
                        val markerView = marker as ResultMarkerView
                        val markerRect = markerView.markerRect
                        // markerRect holds the bounds that ResultMarkerView.draw stored on its
                        // last draw.
                        if (markerRect.contains(x.toInt(), y.toInt())
                            && pressDuration < maxClickDuration
                            && isInTapRect(event.x, event.y)
                        ) {
                            // 将子 View 的 MotionEvent 对象分发给子 View
                            marker?.dispatchTouchEvent(event)
                            markerView.clickDetail()
                        }
                    }

                }
                // Reset after each release and each cancel so the next gesture starts from zero.
                pressDuration = 0L
                downTime = 0L
            }
            MotionEvent.ACTION_CANCEL -> {
                pressDuration = 0L
                downTime = 0L
            }
        }

        return super.onTouchEvent(event)
    }
}
