/*
 * A ScrollItemRecyclerView that passes every event reaching its intercept check to one listener
 * set through IDisallowIntercept, then leaves the intercept decision to the parent class. Setting
 * a new listener replaces the old one.
 */
package com.dordevo.quotes.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.draledor.stock.ui.widget.IDisallowIntercept
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView

class DisallowInterceptScrollItemRecyclerView : ScrollItemRecyclerView, IDisallowIntercept {
    private var interceptListener: ((MotionEvent?) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun setInterceptListener(interceptListener: (MotionEvent?) -> Unit) {
        this.interceptListener = interceptListener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The listener runs before super, so it sees the event before the decision is made; with
        // no listener set this is skipped.
        interceptListener?.invoke(ev)
        return super.onInterceptTouchEvent(ev)
    }

}
