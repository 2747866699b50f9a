/*
 * An HsRecyclerView that passes each event reaching onInterceptTouchEvent to one optional
 * callback. Whether to intercept is still decided by the superclass alone.
 */
package com.draledor.stock.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.draledor.controls.recycler.HsRecyclerView

class DisallowInterceptRecyclerView @JvmOverloads constructor(context: Context,attrs: AttributeSet?=null):HsRecyclerView(context, attrs),IDisallowIntercept{

    private var interceptListener : ((event : MotionEvent?) -> Unit)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // This is called before super, so the callback also sees events the list goes on to
        // intercept for scrolling.
        interceptListener?.invoke(ev)
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * A new listener overwrites the old one; null cannot be passed to clear it.
     */
    override fun setInterceptListener(interceptListener: (event: MotionEvent?) -> Unit) {
        this.interceptListener = interceptListener
    }
}
