/*
 * RecyclerView wheel that keeps both its parent and an optional ScrollableLayout from intercepting
 * its touches. On down, up and cancel it asks the ScrollableLayout to keep off. On every event it
 * asks the direct parent to do the same, before normal scrolling runs.
 */
package com.dordevo.pla.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.controls.scrollable.ScrollableLayout

/**
 * 滚轮列表，触摸时阻止父布局拦截触摸事件
 */
class PLAWheelView : HsRecyclerView {
    var scrollableLayout: ScrollableLayout? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> scrollableLayout?.requestDisallowInterceptTouchEvent(
                true
            )
            MotionEvent.ACTION_UP -> scrollableLayout?.requestDisallowInterceptTouchEvent(
                true
            )
            MotionEvent.ACTION_CANCEL ->
                scrollableLayout?.requestDisallowInterceptTouchEvent(true)
        }
        // Repeated on every event because a ViewGroup clears the disallow flag when a new gesture
        // starts.
        parent?.requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }
}
