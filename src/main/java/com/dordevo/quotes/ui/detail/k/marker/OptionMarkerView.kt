/*
 * Shows a chart marker for option data: when chart points are selected it finds the first
 * OptionBean among them and displays its percent change in a colour chosen by comparing two
 * prices. The placement method keeps the marker at a fixed height and pins it to the side of the
 * chart opposite the touch, so it does not cover the touched point.
 */
package com.dordevo.quotes.ui.detail.k.marker

import android.content.Context
import android.widget.TextView
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.k.bean.OptionBean
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.toDouble
import com.draledor.stock.ui.market.StockCalc
import com.draledor.stock.ui.widget.kChart.marker.MarkerView
import geometry.OffsetPoint
import chart.ChartPoint

class OptionMarkerView(context: Context?) :
    MarkerView<ChartPoint>(context, R.layout.qt_marker_k_option) {

    private var valueText: TextView? = null

    init {
        initViews()
    }

    private fun initViews() {
        valueText = findViewById(R.id.value)
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): OffsetPoint {
        val offset = offset
        // The minus posY cancels the touch height, so posY plus this offset is always 35dp,
        // whatever height was touched.
        offset.y = -posY + 35.dpToPxInt()
        val chartView = chartView
        val width = width
        // Touches in the left half put the marker against the right edge: with a chart width of
        // 1000, a marker width of 200 and posX 300, x is 500 minus 1dp, so posX plus x is 800
        // minus 1dp. Touches in the right half put it 1dp from the left edge.
        if (posX < chartView.width shr 1) {
            offset.x = chartView.width - width - posX - 1.dpToPxInt()
        } else {
            offset.x = -posX + 1.dpToPxInt()
        }
        return offset
    }

    override fun refreshContent(entries: ArrayList<ChartPoint>?) {
        // When the list is empty, neither the text nor the base class is refreshed, so the marker
        // keeps its previous content.
        if (!CollectionUtils2.isEmptyCollection(entries)) {
            if (entries != null) {
                // Without an option entry there is nothing to show
                val optionBean = entries.firstNotNullOfOrNull { it as? OptionBean } ?: return
                // Percent change of lastPrice measured against price, from their difference and
                // price as the base: price 2.00 and lastPrice 2.10 give about 5.
                val percent = StockCalc.calcPercent(
                    (optionBean.lastPrice.toDouble() - optionBean.price.toDouble()).toString(),
                    optionBean.price,
                    true
                )
                val color = ColorUtils2.getCompareColor(context, optionBean.price, optionBean.lastPrice)
                // signedIfPositive is given "--" as its fallback text.
                valueText?.text = TextFormatUtils.signedIfPositive(percent, "--")
                valueText?.setTextColor(color)
            }
            super.refreshContent(entries)
        }
    }
}
