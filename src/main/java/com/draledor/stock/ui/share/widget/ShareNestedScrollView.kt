/*
 * Scroll view whose scrolling is off until setScrollingEnabled(true). While off, it intercepts and
 * consumes every touch, so neither it nor its children respond.
 */
package com.draledor.stock.ui.share.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import skin.support.widget.SkinCompatScrollView

class ShareNestedScrollView(context: Context, attrs: AttributeSet?) : SkinCompatScrollView(context, attrs) {
    /**
     * False by default, so new instances start locked.
     */
    private var scrollingEnabled: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollingEnabled) {
            super.onInterceptTouchEvent(ev)
        } else {
            true
        }
    }

    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollingEnabled) {
            super.onTouchEvent(ev)
        } else {
            true
        }
    }
}
