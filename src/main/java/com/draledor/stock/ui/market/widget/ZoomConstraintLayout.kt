/*
 * Stretches a header view while the user pulls down and springs it back on release.
 * dispatchTouchEvent records the header's base size. On downward moves past the touch slop, with
 * the header's screen top at 0, it scales the header by 0.6 of the pull through setZoom. setZoom
 * also shifts mMoveView down by the added height. On up or cancel, animateResetZoom shrinks the
 * extra width back to zero and may trigger ptrRefresh. mZoomView must be set before any touch
 * arrives, because dispatchTouchEvent dereferences it.
 */
package com.draledor.stock.ui.market.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import `in`.srain.cube.views.ptr.PtrRefresh

class ZoomConstraintLayout : ConstraintLayout {

    var mZoomView: View? = null
    var mMoveView: View? = null


    private var startY = 0f
    private var downY = 0f
    @JvmField
    var isScrolling = false
    var ptrRefresh: PtrRefresh? = null

    /**
     * The single-argument constructor leaves this at 0, so any movement passes the slop check.
     */
    private var touchSlop = 0

    private var zoomBaseWidth = 0
    private var zoomBaseHeight = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * 重置header的高度 回归正常
     */
    private fun animateResetZoom() {
        // end is how far the header grew past its base width. The duration is half a millisecond
        // per pixel, so 200 px runs 100 ms.
        val end = mZoomView!!.measuredWidth - zoomBaseWidth
        if (end <= 0) return
        val animator = ValueAnimator.ofFloat(end.toFloat(), 0f).setDuration((0.5f * end).toLong())
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            setZoom(value)
            // Refresh fires only if the stretch reached 100 px or more. A 200 px pull gives a
            // moveY of 120, so end is 120 and the refresh runs.
            if (value == 0f) {
                if (ptrRefresh != null && end >= 100) {
                    ptrRefresh?.onPtrRefresh()
                }
            }
        }
        animator.start()
    }

    /**
     * 设置header拉伸
     *
     * @param moveY 移动的距离
     */
    private fun setZoom(moveY: Float) {
        if (zoomBaseWidth <= 0 || zoomBaseHeight <= 0) return
        // Scaling by width keeps the aspect ratio. For a 1080x540 base and a moveY of 120, the
        // header becomes 1200x600 and mMoveView shifts 60 px.
        val scale: Float = (zoomBaseWidth + moveY) / zoomBaseWidth
        val layoutParams = mZoomView!!.layoutParams
        layoutParams.width = (zoomBaseWidth * scale).toInt()
        layoutParams.height = (zoomBaseHeight * scale).toInt()
        mZoomView!!.layoutParams = layoutParams
        try {
            val moveDistanceY = layoutParams.height - zoomBaseHeight
            mMoveView!!.translationY = moveDistanceY.toFloat()
        } catch (e: Exception) {
        }
    }

    /**
     * 记录背景宽高并处理下拉拉伸
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val location = IntArray(2)
        mZoomView!!.getLocationOnScreen(location)
        val top = location[1]
        // The base is captured once a nonzero measured size is seen and is not recaptured from the
        // stretched size afterwards.
        if (zoomBaseWidth <= 0 || zoomBaseHeight <= 0) {
            zoomBaseWidth = mZoomView!!.measuredWidth
            zoomBaseHeight = mZoomView!!.measuredHeight
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // While the header is not at the top of the screen, moves dispatch normally
                // without stretching.
                if (top != 0) {
                    return super.dispatchTouchEvent(ev)
                }
                if (Math.abs(ev.y - downY) < touchSlop) {
                    return super.dispatchTouchEvent(ev)
                }
                // Upward moves are never stretched.
                if (ev.y - downY < 0) {
                    return super.dispatchTouchEvent(ev)
                }
                // The pull origin is reset only when a new stretch begins with no scroll offset.
                if (!isScrolling && scrollY == 0) {
                    startY = ev.y
                }
                val deltaY = ev.y - startY
                val moveY = (0.6f * deltaY).toInt()
                // 标记拉伸中，之后的移动不再重置起点
                isScrolling = true
                setZoom(moveY.toFloat())
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isScrolling = false
                animateResetZoom()
            }
        }
        // Children still receive every event, including the moves that stretch the header.
        return super.dispatchTouchEvent(ev)
    }

}
