/*
 * Routes each touch event to the first child whose on-screen rectangle contains the event's raw
 * screen point, using getLocationOnScreen instead of ConstraintLayout's usual hit test. The event
 * is shifted into the child's local coordinates for the call and shifted back afterwards. Only
 * when no child contains the point does the default dispatch run.
 */
package com.dordevo.trade.placeorder.component.ordertype

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 将触摸事件直接分发给屏幕坐标范围包含触摸点的子View
 */
class OverflowConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Scratch buffer that isPointInView refills on every hit test, so no array is allocated per
     * event.
     */
    val location = IntArray(2)

    /**
     * 检查当前事件是否在指定的View范围内
     * @param ev 触摸事件
     * @param view 要检查的View
     * @return 是否在View的范围内
     */
    private fun isPointInView(ev: MotionEvent, view: View): Boolean {
        view.getLocationOnScreen(location)
        val rawX = ev.rawX
        val rawY = ev.rawY
        // Both edges are inclusive: a child at screen x 100 with width 50 matches rawX from 100
        // through 150.
        return rawX >= location[0] && rawX <= location[0] + view.width && rawY >= location[1] && rawY <= location[1] + view.height
    }

    /**
     * 处理触摸事件的分发
     * 1. 如果触摸点在子View范围内，交给子View处理
     * 2. 如果触摸点在子View范围外，调用父类处理
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 遍历所有子View，检查触摸点是否在某个子View范围内
        for (i in 0 until childCount) {
            // Children are tested in index order and the first match wins, so with overlapping
            // children the lowest index gets the event whatever the drawing order.
            val child = getChildAt(i)!!
            if (isPointInView(ev, child)) {
                // 触摸点在子View范围内，交给子View处理
                val offsetX = (scrollX - child.left).toFloat()
                val offsetY = (scrollY - child.top).toFloat()
                ev.offsetLocation(offsetX, offsetY)
                val handled = child.dispatchTouchEvent(ev)
                // Restores the original coordinates so the caller sees the event unchanged.
                ev.offsetLocation(-offsetX, -offsetY)
                // A false result from the child is returned as is, and super.dispatchTouchEvent is
                // not tried for this event.
                return handled
            }
        }
        // 触摸点在子View范围外，调用父类处理
        return super.dispatchTouchEvent(ev)
    }

}
