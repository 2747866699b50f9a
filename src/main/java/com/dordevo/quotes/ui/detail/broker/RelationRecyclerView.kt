/*
 * Forwards its touch events to a linked RelationRecyclerView so that both lists move together. It
 * also slows vertical overscroll and caps it at 150 pixels, and calls a listener when a pull
 * reaches that cap.
 */
package com.dordevo.quotes.ui.detail.broker

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class RelationRecyclerView(context: Context, attributeSet: AttributeSet) : RecyclerView(context, attributeSet) {
    private val overScrollLimit = 150

    private var maxOverScrollListener: MaxOverScrollListener? = null
    private var relatedListView: RelationRecyclerView? = null

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // The linked view handles the event through onTouch, which calls super.onTouchEvent
        // directly. It therefore does not forward the event back, so two views linked to each
        // other do not loop.
        relatedListView?.onTouch(ev)
        return super.onTouchEvent(ev)
    }

    fun onTouch(ev: MotionEvent?) {
        super.onTouchEvent(ev)
    }

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
        var newDeltaY = deltaY
        // Fires only when scrollY equals exactly 150 and the drag moves upward (negative delta).
        if (scrollY == overScrollLimit && newDeltaY < 0) {
            maxOverScrollListener?.onMaxOverScroll()
        }

        if (!isTouchEvent)
            // Fling momentum is stopped once the view is past its top or beyond its height.
            if ((scrollY < 0 && deltaY < 0) || (scrollY > height && deltaY > 0)) {// 关闭fling惯性
                newDeltaY = 0
            }
        // The delta is increased by one and then divided by three, with integer division
        // truncating. For example, -30 becomes -29/3 = -9, and 0 becomes 1/3 = 0. The call always
        // reports a touch event and caps overscroll at overScrollLimit.
        newDeltaY++

        return super.overScrollBy(deltaX, newDeltaY /3, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollLimit, true)
    }

    fun setMaxOverScrollListener(maxOverScrollListener: MaxOverScrollListener?) {
        this.maxOverScrollListener = maxOverScrollListener
    }

    fun setRelatedListView(listView: RelationRecyclerView?) {
        relatedListView = listView
    }

    interface MaxOverScrollListener {
        fun onMaxOverScroll()
    }

}
