/*
 * Tracks one gesture from its down point and passes a Boolean to requestParentIntercept: true on
 * down, false on vertical moves and at gesture end, and on horizontal moves whatever
 * canChildScrollHorizontally returns for the mapped direction. A move that stays within touchSlop
 * on both axes passes nothing.
 */
package com.dordevo.core.uikit.horizontaltouchconfict

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

class HorizontalTouchConflictHelper(
    context: Context,
    private val requestParentIntercept: (Boolean) -> Unit,
    private val canChildScrollHorizontally: ((direction: Int) -> Boolean)? = null // 子容器可滚动判断回调
) {
    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                requestParentIntercept(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - downX
                val deltaY = event.y - downY

                // 1. 处理微小移动（避免误判）
                if (abs(deltaX) < touchSlop && abs(deltaY) < touchSlop) return

                // 2. 判断滑动方向；水平滑动时判断子容器是否可滚动
                if (abs(deltaY) > abs(deltaX)) {
                    requestParentIntercept(false) // 垂直滑动
                } else {
                    // 子容器可滚动：向右为正，向左为负
                    val direction = if (deltaX > 0) -1 else 1 // 反向传递：右滑是向左滚动（-1）
                    // Without a callback, true is passed.
                    val canChildScroll = canChildScrollHorizontally?.invoke(direction) ?: true
                    // 直接传递子容器在该方向上是否可滚动
                    requestParentIntercept(canChildScroll)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                requestParentIntercept(false)
            }
        }
    }
}
