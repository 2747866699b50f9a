/*
 * Decides whether this gesture layout allows fling scrolling, based on the index windows of its
 * chart-container children. It also passes each intercepted touch event to an optional listener
 * before the base layout handles it.
 */
package com.draledor.stock.ui.widget.kChart.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.draledor.stock.ui.widget.kChart.gesture.GestureLayout
import com.draledor.stock.ui.widget.kChart.views.IndexContainer

class DetailGestureLayout : GestureLayout {
    /**
     * The flag is overwritten for each IndexContainer child, so only the last one counts. Fling is
     * turned off only when that child's window is at its last position. With no IndexContainer
     * child, the method returns true.
     */
    override fun isUseFiling(): Boolean {
        var flag = false
        var i = 0
        val len = childCount
        while (i < len) {
            val child = getChildAt(i)
            if (child is IndexContainer<*>) {
                val util = child.indexUtil
                flag = util?.isLast() ?: false
            }
            i++
        }
        return !flag
    }

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    private var touchEventListener: ((MotionEvent?) -> Unit)? = null
    fun setTouchEventListener(listener: (MotionEvent?) -> Unit) {
        this.touchEventListener = listener
    }
    /**
     * The listener sees every event that reaches interception, before and regardless of the base
     * class's decision.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        touchEventListener?.invoke(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
