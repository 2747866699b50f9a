/*
 * Line chart that, while the cross display is off, handles its own single-touch selection. On down
 * it records the touch point and hides the callback's touch display. On up or cancel it asks the
 * draw server to select the path or point at that recorded spot and redraws. onDraw forwards the
 * stored coordinates to the draw server as its offset before each draw, so setTouchXY and touch
 * handling both move what is drawn.
 */
package com.dordevo.pla.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import com.dordevo.pla.ui.impl.PLATouchCallback
import com.draledor.stock.ui.widget.chart.view.LineView

class PLAChart : LineView {
    var showCross = false
    var touchCallback: PLATouchCallback? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * 判断单点触摸展示状态
     */
    fun isShowSingleTouch(): Boolean {
        return isShowSingleTouch
    }

    override fun onDraw(canvas: Canvas) {
        baseDrawServer?.setOffset(x.toFloat(), y.toFloat())
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The base class always sees the event first, even when the result below is replaced.
        val touchEvent = super.onTouchEvent(event)
        if (!isShowTouchCross) {
            when (event?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchCallback?.hideTouch()
                    showCross = false
                    // The down position is stored and reused at up, so selection happens where the
                    // finger landed, not where it lifted.
                    x = event.x.toInt()
                    y = event.y.toInt()
                    isShowSingleTouch = true
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    baseDrawServer?.let {
                        when (it) {
                            is ZeroLineServer -> {
                                // A ZeroLineServer selects by x only, while a PLALineServer uses
                                // both coordinates.
                                it.selectPathAt(x.toFloat())
                                invalidate()
                            }
                            is PLALineServer -> {
                                it.selectPointAt(x.toFloat(),y.toFloat())
                                invalidate()
                            }
                        }
                    }
                    isShowSingleTouch = false
                }
            }
            // Returning true keeps the rest of the gesture coming to this view whenever the cross
            // display is off.
            return true
        }
        return touchEvent
    }

    /**
     * 设置是否显示十字开关
     */
    fun setIsShowCross(isShow: Boolean) {
        isShowTouchCross = isShow
    }

    /**
     * 设置单点展示
     */
    fun setShowSingleTouch(isShow: Boolean) {
        isShowSingleTouch = isShow
    }

    /**
     * 设置图表触摸点XY
     */
    fun setTouchXY(tx: Float, ty: Float) {
        this.x = tx.toInt()
        this.y = ty.toInt()
    }
}
