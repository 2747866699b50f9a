/*
 * Marker shown at the bottom of the profit-and-loss chart that displays the touched entry's value
 * as a percentage. Its position is pinned a third of the way down the chart and flipped left when
 * it would run past the right edge.
 */
package com.dordevo.pla.ui

import android.content.Context
import app.elroto.PointF2
import com.dordevo.pla.R
import com.dordevo.pla.helper.PLAHelper
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ui.widget.chart.components.MarkerView
import com.draledor.stock.ui.widget.chart.entity.ChartEntry

/**
 * 底部弹窗自定义
 * @see com.draledor.stock.ui.widget.chart.components.MarkerView
 */
class PLABottomMarker(context: Context?) :
    MarkerView<ChartEntry>(context, R.layout.qt_pla_bottom_marker) {

    private var rateView: CustomTextView? = null

    init {
        initViews()
    }


    private fun initViews() {
        rateView = findViewById(R.id.tv_qt_pla_marker_rate)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): PointF2? {
        val offset = offset
        // Cancels the point's y so the marker starts at the chart top, before the chart-height
        // offset is added.
        offset.posY = -posY
        chartView?.let {
            // Example: chart width 500, marker width 120 and posX 400 give 520 >= 500, so the
            // marker is shifted 120 left of the point.
            if (posX + width >= it.width) {
                offset.posX = -width.toFloat()
            } else {
                offset.posX = 0.toFloat()
            }
            offset.posY = offset.posY + it.height / 3
        }
        return offset
    }

    override fun refreshContent(list: ArrayList<ChartEntry>?) {
        //设置文本
        val entry = list?.get(0)
        entry?.data?.let {
            var value = it as Double

            // Values below 0.0001, including every negative, display as zero.
            if (value < 0.0001) {
                value = 0.0
            }

            // A value of 0.1234 becomes "12.34" and is passed on for two-decimal percent
            // formatting.
            val percentage = (value * 100).toString()
            rateView?.text = PLAHelper.percentText(percentage, 2)
        }
        super.refreshContent(list)
    }
}
