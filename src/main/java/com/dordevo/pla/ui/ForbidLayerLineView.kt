/*
 * Limits pinch zoom on the option chart to a window of 40 to 800 points. When a second finger
 * lands, onTouchEvent records the renderer's page size, current index and offset as anchors. While
 * scaling, each onDraw computes a new index and page size from those anchors and the scale factor.
 * It writes them to the renderer config and pushes the page size to every data set, then lets the
 * parent draw. Because the numbers come from the pinch-start anchors, each frame rescales from the
 * gesture's starting window rather than compounding on the previous frame.
 */
package com.dordevo.pla.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import app.log.Logger
import com.dordevo.pla.ui.dataset.SegmentDataSet

/**
 * 限制期权图表双指缩放时的显示数量范围
 */
class ForbidLayerLineView : LayerLineView {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var anchorBase = 0
    private var anchorStart = 0
    private var anchorEnd = 0
    /**
     * Smallest page size allowed when zooming in; 800 is the matching upper limit used for zooming
     * out.
     */
    private val minLength = 40

    override fun onDraw(canvas: Canvas) {
        when (val baseRenderer = baseDrawServer) {
            is TelleRaChartServer -> {
                if (isScale) {
                    // Zoom-in is applied only while the page size is above 40, and zoom-out only
                    // while it is below 800; otherwise the config is left unchanged for this
                    // frame.
                    if ((!(mScaleFactor > 1.0f) || baseRenderer.config.pageSize > minLength)
                        && (!(mScaleFactor < 1.0f) || baseRenderer.config.pageSize < 800)
                    ) {
                        val f = mScaleFactor - 1
                        val index: Int
                        val length: Int
                        // Zoom in: a factor of 1.5 on a 200-point window gives c = 100, length 100
                        // (never below 40) and index moved back by 50, so the window shrinks
                        // around its middle.
                        if (f > 0) {
                            val c = (anchorBase * f).toInt()
                            length = (anchorBase - c).let { if (it > minLength) it else minLength }
                            index = (anchorStart - c / 2)
                        } else {
                            // Zoom out: with anchorStart 300, anchorEnd 100 and a factor of 0.8 (f
                            // = -0.2), index becomes 300 + 100 = 400 and length becomes 400 - (100
                            // - 20) = 320.
                            index = anchorStart - ((800 - anchorStart) * f).toInt()
                            length = index - (anchorEnd + (anchorEnd * f).toInt())
                        }
                        val config = baseRenderer.config
                        Logger.debug(
                            "LayerLineView",
                            "onDraw: $f - $index - $length - $anchorStart - ${config.pageSize} - ${config.offset} - ${config.currentIndex}"
                        )
                        baseRenderer.config.setIndex(index)
                        baseRenderer.config.setPageSize(length)
                        baseRenderer.getDataProvider()?.let {
                            it.getItems()?.forEach { item ->
                                val dataSet = item as SegmentDataSet<*>
                                val pageSize = baseRenderer.config.pageSize
                                // A zero page size is not forwarded, so data sets keep their last
                                // visible count.
                                if (pageSize != 0) {
                                    dataSet.setVisibleCount(pageSize)
                                }
                            }

                        }
                        Logger.debug(
                            "LayerLineView", "onDraw 2: $mScaleFactor" +
                                    " - ${config.pageSize}" +
                                    " - ${config.offset}" +
                                    " - ${config.currentIndex}" +
                                    " - ${config.currentIndex - config.offset}"
                        )
                    }
                }
            }
        }
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Anchors are captured only at the moment a second pointer goes down, which fixes the
        // baseline for the whole pinch.
        if (event?.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            if (event.pointerCount == 2) {
                val baseRenderer = baseDrawServer
                if (baseRenderer is TelleRaChartServer) {
                    anchorBase = baseRenderer.config.pageSize
                    anchorStart = baseRenderer.config.currentIndex
                    anchorEnd = baseRenderer.config.offset
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
