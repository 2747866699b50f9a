/*
 * Extends LineView with software rendering and touch handling that claims the gesture from
 * ancestors while a finger is down. It releases the gesture again on up or cancel and notifies
 * layerCallback at that point. It also exposes setters for the cross display and the touch point.
 */
package com.dordevo.pla.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.draledor.stock.ui.widget.chart.view.LineView

/**
 * 拥有缩放功能的折线图自定义控件
 */
open class LayerLineView : LineView {
    var layerCallback: LayerCallback? = null

    constructor(context: Context?) : super(context) {
        // Each constructor switches the view to a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops ancestors from stealing the gesture as soon as a finger touches the chart.
                setRequestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
                setRequestDisallowInterceptTouchEvent(false)
                // Up and cancel both end the gesture, so the callback fires once however the
                // gesture finishes.
                layerCallback?.onTouchUp()
            }
            MotionEvent.ACTION_CANCEL -> {
                setRequestDisallowInterceptTouchEvent(false)
                layerCallback?.onTouchUp()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 设置是否显示十字开关
     */
    fun setShowCross(isShow: Boolean) {
        isShowTouchCross = isShow
    }

    /**
     * 设置图表触摸点XY
     */
    fun setTouchXY(tx: Float, ty: Float) {
        // Coordinates are truncated to whole pixels.
        x = tx.toInt()
        y = ty.toInt()
    }

    interface LayerCallback {
        fun onTouchUp()
    }
}
