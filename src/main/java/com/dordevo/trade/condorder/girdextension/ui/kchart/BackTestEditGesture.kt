/*
 * Uses the base chart gesture layout's touch handling for the back-test edit chart, with two
 * additions. A cancelled gesture resets the inherited oldX to 0 after the base handler has already
 * produced its result. setmScaleFactor lets callers write the inherited mScaleFactor directly.
 */
package com.dordevo.trade.condorder.girdextension.ui.kchart

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.draledor.stock.ui.widget.kChart.gesture.GestureLayout

class BackTestEditGesture : GestureLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var result = super.onTouchEvent(event)
        when (event?.actionMasked) {
            MotionEvent.ACTION_CANCEL -> {
                oldX = 0f
            }
            else -> {}
        }
        return result
    }


    fun setmScaleFactor(scale: Float) {
        mScaleFactor = scale
    }
}
