/*
 * Scrolls its own content vertically in two ways: from raw touch movement, and as a
 * nested-scrolling parent. dispatchTouchEvent drags scrollY within 0..maxScrollY, a bound that
 * onLayout derives from the last child's bottom. On release it starts an OverScroller fling, which
 * computeScroll advances frame by frame. Separately, onNestedPreScroll takes scroll distance from
 * a nested child, letting scrollY go negative when the child is already at its top and pulling it
 * back toward 0 on an upward scroll. Every touch event is still passed on to ConstraintLayout
 * afterwards, so children keep receiving them.
 */
package com.dordevo.trade.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.NestedScrollingParentHelper

/**
 * 可以嵌套滚动的ConstraintLayout布局
 */
class ScrollConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs),
        NestedScrollingParent2, GestureDetector.OnGestureListener {

    private val parentHelper = NestedScrollingParentHelper(this)
    private var scroller: OverScroller
    /**
     * Cap in pixels per second for the release velocity, read from ViewConfiguration in init.
     */
    private var maxFlingVelocity = 0
    /**
     * Largest scrollY a drag or fling may reach. It stays 0 until a changed layout with at least
     * one child, and while it is 0, dragging and flinging do nothing.
     */
    private var maxScrollY = 0
    private var lastTouchY = 0f
    /**
     * Y of the previous MOVE or of the DOWN, so each MOVE scrolls by the finger's travel since the
     * last event.
     */
    private var previousTouchY = 0f
    private val gestureDetector: GestureDetector
    private var velocityTracker: VelocityTracker? = null

    /**
     * Clears the tracker, returns it to the pool and nulls the field, so the next gesture obtains
     * a fresh one.
     */
    private fun recycleVelocityTracker() {
        velocityTracker?.let {
            it.clear()
            it.recycle()
            velocityTracker = null
        }
    }

    /**
     * 当前是否已有滚动偏移（scrollY大于0）
     */
    fun canScrollerDown() = scrollY > 0

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Accepts every nested scroll, whatever the axis or touch type.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return true
    }

    /**
     * scrollY 往下滑为负数
     */
    fun showTop(dy: Int) = dy < 0

    /**
     * True when scrolling content up while this view is pulled down past its top (negative
     * scrollY).
     */
    fun hideTop(dy: Int) = dy > 0 && scrollY < 0

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {

        // The consumed dy is taken here, so the nested child does not scroll at the same time.
        if ((showTop(dy) && !target.canScrollVertically(-1)) || hideTop(dy)) {
            //子View已到顶部时向下滑，或当前View已被下拉时向上滑（最多回到0），由当前View消费滑动距离
            val consumeY = if (hideTop(dy)) minOf(dy, -scrollY) else dy
            // Example: scrollY -30 and dy 50 give consumeY 30, so scrollY returns to 0 and the
            // child receives the remaining 20. A downward dy is taken whole.
            consumed[1] = consumeY
            scrollBy(0, consumeY)
        }
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes)
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target, 0)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            val rect = Rect()
            getGlobalVisibleRect(rect)
            val childAt = getChildAt(childCount - 1)
            //最后一个子View的底部超出当前可见区域的距离，即最大滚动距离
            if (childAt != null) {
                // Example: a last child bottom of 1500 and a visible rect from 200 to 1200 give
                // 1500 - 1200 + 200 = 500. The value is recomputed only when the bounds changed.
                maxScrollY = childAt.bottom - rect.bottom + rect.top
            }
        }
    }

    override fun computeScroll() {
        // While the fling runs, each redraw moves to the scroller's next position and requests
        // another frame, so the animation continues until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidate()
        }
    }

    /**
     * 分发事件前按手指移动距离滚动自身（限制在0到最大滚动距离之间），
     * 抬起或取消时按手指速度做惯性滚动，事件仍交由父类继续分发
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                lastTouchY = event.y
                // A finger moving up makes distanceY positive and scrolls content up. The clamps
                // below keep scrollY within 0..maxScrollY: with scrollY 100 and maxScrollY 500, a
                // move of 450 becomes 400 and a move of -150 becomes -100.
                var distanceY = (previousTouchY - lastTouchY).toInt()
                if (distanceY < 0) {
                    if (scrollY + distanceY < 0) {
                        distanceY = -scrollY
                    }
                }
                if (distanceY > 0) {
                    if (scrollY + distanceY > maxScrollY) {
                        distanceY = maxScrollY - scrollY
                    }
                }
                if (maxScrollY > 0) {
                    scrollBy(0, distanceY)
                    invalidate()
                }
                // Updated even when nothing scrolled, so the next delta is measured from this
                // event.
                previousTouchY = lastTouchY
            }
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any running fling. Both positions are reset so the first MOVE
                // measures from the down point.
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                lastTouchY = event.y
                previousTouchY = lastTouchY
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                velocityTracker?.let {
                    if (maxScrollY > 0) {
                        // Velocity is in pixels per second, capped at maxFlingVelocity. Y velocity
                        // is negated because a downward finger gives a positive velocity but must
                        // lower scrollY; the fling is bounded to 0..maxScrollY in Y and to 0 in X.
                        it.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                        scroller.fling(scrollX, scrollY, velocityTracker?.getXVelocity(0)?.toInt() ?: 0, (-velocityTracker!!.getYVelocity(0)).toInt(), 0, 0, 0, maxScrollY)
                        invalidate()
                    }
                    // The tracker is released after every UP or CANCEL, even when no fling starts.
                    recycleVelocityTracker()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * 不额外拦截事件，交由父类处理
     *
     * @param ev 当前触摸事件
     * @return 父类的拦截结果
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            MotionEvent.ACTION_MOVE -> {
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    init {
        scroller = OverScroller(context)
        gestureDetector = GestureDetector(context, this)
        maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
        isLongClickable = true
    }
}
