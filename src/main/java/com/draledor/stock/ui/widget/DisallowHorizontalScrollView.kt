/*
 * A skinnable horizontal scroll view that passes each intercept check's event to the
 * requestDisallowInterceptTouchEvent extension. It then intercepts exactly as its superclass
 * would.
 */
package com.draledor.stock.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.dordevo.quotes.ext.requestDisallowInterceptTouchEvent
import skin.support.widget.SkinHorizontalScrollView

class DisallowHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SkinHorizontalScrollView(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        this.requestDisallowInterceptTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

}
