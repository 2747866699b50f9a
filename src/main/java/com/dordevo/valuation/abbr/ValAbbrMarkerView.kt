/*
 * Chart marker for valuation points: it fills the date, indicator-value and quantile texts from
 * the first highlighted entry, then offsets itself to the chart's top edge on the half opposite
 * the touch.
 */
package com.dordevo.valuation.abbr

import android.content.Context
import android.widget.TextView

import com.dordevo.valuation.R
import com.draledor.stock.bean.market.ValAnalysisItemBean
import com.draledor.stock.ui.widget.chart.components.MarkerView

import app.elroto.PointF2

/**
 * 估值分析
 */
class ValAbbrMarkerView(context: Context) :
    MarkerView<ValAnalysisItemBean>(context, R.layout.marker_val_analysis_abr) {

    private val dateView: TextView = findViewById<TextView>(R.id.tv_marker_qt_val_abr_date)
    private val rateView: TextView = findViewById<TextView>(R.id.tv_marker_qt_val_abr_rate)
    private val quantileView: TextView =
        findViewById<TextView>(R.id.tv_marker_qt_val_abr_quantile)

    override fun refreshContent(entries: ArrayList<ValAnalysisItemBean>?) {
        // Only the first entry is read; a null list sets all three texts to null.
        val entry = entries?.get(0)
        dateView.text = entry?.tradeDate
        rateView.text = entry?.indicatorValue
        quantileView.text = entry?.value

        super.refreshContent(entries)
    }

    override fun getOffsetForDrawingAtPoint(pointX: Float, pointY: Float): PointF2? {
        val offset = offset
        // A vertical offset of -pointY moves the marker's top to the chart's top edge.
        offset.posY = -pointY

        val chart = chartView
        val width = width.toFloat()

        // Offsets are relative to the touch point: with a 1000px chart and a 200px marker, a touch
        // at x=300 gives posX=500, so the marker sits at 800..1000; a touch at x=700 gives -700,
        // so it sits at 0.
        if (pointX < chart.width / 2) {
            // draw in right side
            offset.posX = chart.width - width - pointX
        } else {
            // draw in left side
            offset.posX = -pointX
        }

        return offset
    }
}
