/*
 * Extends SkinCompatLineView so single-touch display starts enabled from all three constructors
 * and is enabled again when a finger lifts; other touch handling stays with the parent class.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.chartview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView

class RevenuesLineView : SkinCompatLineView {

    constructor(context: Context?) : super(context) {
        isShowSingleTouch = true
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        isShowSingleTouch = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        isShowSingleTouch = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The parent handles the event first, so the flag is reset after its handling and its
        // return value passes through unchanged; null events skip the reset.
        val onTouchEvent = super.onTouchEvent(event)
        when (event?.actionMasked) {
            MotionEvent.ACTION_UP -> {
                // Re-enable single-touch display once the gesture ends
                isShowSingleTouch = true
            }
        }
        return onTouchEvent
    }
}
