/*
 * Fills and positions the popup shown when a statistics bar is touched. refreshContent reads the
 * first touched entry's StatisticsViewData to fill the date, close price, net amount and flow
 * label, hides the detail row for real-time data, then passes the list to the base marker.
 * getOffsetForDrawingAtPoint pins the popup 22dp below the chart top and places it on the half of
 * the chart opposite the touch.
 */
package com.draledor.stock.ui.market.optionchain.changed.server

import android.content.Context
import android.view.View
import android.widget.TextView

import com.dordevo.quotes.R
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.market.StatisticsViewData
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.chart.components.MarkerView
import com.draledor.stock.ui.widget.chart.entity.BarEntry

import app.elroto.PointF2

class ChangeStatisticsMarkerView(context: Context?, layoutResource: Int) : MarkerView<BarEntry>(context, layoutResource) {
    private val dateText: TextView = findViewById(R.id.tv_date)

    private val detailLayout: View = findViewById(R.id.ll_view1)

    private val priceText: RiseFallTextView = findViewById(R.id.tv_text1)

    private val netAmountText: RiseFallTextView = findViewById(R.id.tv_text2)

    private val flowNameText: TextView = findViewById(R.id.tv_flow_name)

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): PointF2 {

        val offset = getOffset()

        // Cancels posY so the marker's top lands 22dp from the chart top, whatever the touch
        // height.
        offset.posY = -posY + UiUtil.dipToPxInt(22)

        val chartView = getChartView()

        if (chartView != null) {

            val width = this.getWidth().toFloat()

            // A touch on the left half gives posX + offset = chart width - marker width, placing
            // the marker flush right. Otherwise an offset of -posX places it at x = 0.
            if (posX < chartView.getWidth() / 2) {
                offset.posX = chartView.getWidth() - width - posX
            } else {
                offset.posX = -posX
            }
        }
        return offset
    }

    public override fun refreshContent(list: ArrayList<BarEntry>) {

        // An empty list leaves the previous text unchanged, but the list is still passed to super.
        if (list.isNotEmpty()) {
            val data = list[0].data as StatisticsViewData

            detailLayout.setVisible(!data.isRealTime)

            dateText.text = TextFormatUtils.orDoubleDash(list[0].x)

            priceText.text = NumberFormatter.formatAbsolute(data.closePrice, 2)

            netAmountText.text = NumberFormatter.formatAbsolute(data.netAmount, 2)
            netAmountText.setTextColorByRefer(data.netAmount)

            // An unparsable net amount counts as 0 and shows the bullish label.
            flowNameText.text = ResourceUtils.getStringById(if (TextFormatUtils.parseFloatOrZero(data.netAmount) >= 0) R.string.qt_bullish_flow else R.string.qt_bearish_flow)
        }

        super.refreshContent(list)
    }
}
