/*
 * A chart line view that reports getCanTouch as false. When it enters cross-hair scrolling while
 * isDown is set, it posts a TouchCrossEvent on the event bus.
 */
package com.draledor.stock.ui.widget

import android.content.Context
import android.util.AttributeSet

import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView

import events.EventBusHelper
import event.TouchCrossEvent

class DisallowInterceptLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SkinCompatLineView(context, attrs) {
    override fun getCanTouch(): Boolean =  false

    override fun scrollForTouchCross() {
        // Base handling runs first, so the event is posted only after this view's own cross
        // scrolling has been done.
        super.scrollForTouchCross()

        if (isDown) // 联动另一个kline界面也进入十字线视图
            EventBusHelper.post(TouchCrossEvent())
    }
}
