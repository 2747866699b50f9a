/*
 * A skinnable TabLayout that reports each intercepted touch event to an optional callback without
 * changing the intercept result. It also refuses selection for tabs whose custom view is an
 * ImageView.
 */
package com.draledor.stock.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

import com.google.android.material.tabs.TabLayout

import skin.support.widget.SkinTabLayout

class  DisallowInterceptTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SkinTabLayout(context, attrs), IDisallowIntercept {

    private var interceptListener: ((event: MotionEvent?) -> Unit)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The callback only observes the event; the value returned still comes from super.
        interceptListener?.invoke(ev)
        return super.onInterceptTouchEvent(ev)
    }

    // 自定义视图为ImageView的tab不会被选中
    override fun selectTab(tab: TabLayout.Tab?) {
        // A tab with no custom view, or a null tab, has a customView that is not an ImageView, so
        // it still reaches super. Only ImageView tabs are dropped silently.
        if(tab?.customView !is ImageView)
            super.selectTab(tab)
    }

    override fun setInterceptListener(interceptListener: (event: MotionEvent?) -> Unit) {
        this.interceptListener = interceptListener
    }
}
