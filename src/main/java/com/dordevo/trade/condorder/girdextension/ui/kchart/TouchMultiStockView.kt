/*
 * Extends MultiStockView to time each touch. When a finger lifts less than 200 ms after it went
 * down, the view asks its parents not to intercept, so a quick tap stays with the chart. The press
 * time is reset on up and on cancel, and every event is still passed to the parent class's
 * handling.
 */
package com.dordevo.trade.condorder.girdextension.ui.kchart

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.draledor.stock.ui.widget.kChart.views.MultiStockView

/**
 * 快速点击抬起时禁止父布局拦截触摸事件
 */
class TouchMultiStockView : MultiStockView {

    private var pressTime = 0L
    private var pressDuration = 0L
    /**
     * 点击超时
     */
    private val clickTimeout = 200L

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var stockViewCallback: StockViewCallback?
        get() = null
        set(value) {}

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                pressDuration = System.currentTimeMillis() - pressTime
                if (pressDuration < clickTimeout) {
                    // This is requested before super.onTouchEvent runs, so it is already in place
                    // while the parent class handles the up event.
                    requestDisallowInterceptTouchEvent(true)
                }
                pressDuration = 0
                pressTime = 0
            }
            MotionEvent.ACTION_CANCEL -> {
                pressDuration = System.currentTimeMillis() - pressTime
                pressDuration = 0
                pressTime = 0
            }
        }
        return super.onTouchEvent(event)
    }

    interface StockViewCallback

}
