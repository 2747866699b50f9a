package com.dordevo.trade.condorder.createcond.combination.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class CombinationHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val viewContext: Context = getContext()

    // When it returns true, the touch event is consumed before the scroll view sees it
    var listener: ((MotionEvent) -> Boolean)? = null

    fun setDispatchTouchEventListener(listener: (MotionEvent) -> Boolean) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The listener sees every event first, including events meant for child views.
        listener?.let {
            if(it.invoke(ev)) return true
        }
        return super.dispatchTouchEvent(ev)
    }
    override fun fling(velocityX: Int) {
        // Strongly dampen the fling speed
        val newVelocityX = velocityX / 1000
        super.fling(newVelocityX)
    }
}
