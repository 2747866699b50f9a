/*
 * Keeps a RecyclerView's horizontal drags inside it while it can still scroll that way, and hands
 * them to its parent otherwise. setupHorizontalTouchGuard registers a listener that only sets the
 * parent's intercept flag and never claims events itself. It decides once per gesture through
 * isScrollableByDelta.
 */
package com.dordevo.core.uikit.recyclerview

import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A positive delta (finger moving right) checks canScrollHorizontally(-1); a zero or negative
 * delta checks 1.
 */
fun RecyclerView.isScrollableByDelta(delta: Float) = canScrollByDelta(delta)

private fun RecyclerView.canScrollByDelta(
    deltaX: Float,
) = canScrollHorizontally(if (deltaX > 0) -1 else 1)

/**
 * 为 RecyclerView 添加触摸事件处理逻辑：
 * 1. 按下时禁止父容器拦截触摸事件
 * 2. 当检测到水平滑动时：
 *    - 若 RecyclerView 在当前滑动方向可滚动，则由自身处理事件
 *    - 若 RecyclerView 在当前方向已滚动到边界，则让父容器处理事件
 */
fun RecyclerView.setupHorizontalTouchGuard() {
    val context = context
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop // 系统判定滑动的最小阈值
    var downX = 0f
    var downY = 0f
    // Set when a move first exceeds touchSlop; later moves in the same gesture are ignored until
    // the next down resets it.
    var isDirectionLocked = false // 标记是否已锁定滑动方向

    // 添加触摸事件监听
    addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // 记录按下位置，禁止父容器拦截
                    downX = e.x
                    downY = e.y
                    isDirectionLocked = false
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    if (isDirectionLocked) return false

                    val moveX = e.x
                    val moveY = e.y
                    val deltaX = abs(moveX - downX)
                    val deltaY = abs(moveY - downY)

                    // 仅当滑动距离超过系统阈值才进行方向判定
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        isDirectionLocked = true
                        val isHorizontal = deltaX > deltaY // 是否为水平滑动

                        // 核心判定逻辑：
                        // 仅当水平滑动且 RecyclerView 可继续滚动时，禁止父容器拦截；
                        // 否则允许父容器处理事件
                        val shouldDisallowIntercept = isHorizontal && isScrollableByDelta(e.x - downX)
                        rv.parent?.requestDisallowInterceptTouchEvent(shouldDisallowIntercept)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    rv.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Never intercepting leaves every event to RecyclerView's normal handling.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    })

}
