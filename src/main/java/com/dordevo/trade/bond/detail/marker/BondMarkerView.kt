/*
 * Pins the chart's floating popup to a fixed band near the bottom of the chart and fills its date
 * label from the first chart entry before the base class refreshes the rest.
 */
package com.dordevo.trade.bond.detail.marker

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.dordevo.trade.R
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.chart.components.MarkerView
import com.draledor.stock.ui.widget.chart.entity.ChartEntry

class BondMarkerView(context: Context?, layoutResource: Int) : MarkerView<ChartEntry>(context, layoutResource) {

    private val dateView: TextView=findViewById(R.ViewIds.tv_date)

    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        // posY is ignored: y is the chart height minus 20dp, so the popup keeps one height while x
        // follows the touch, shifted 28dp left.
        val yPadding: Float = (chartView.getHeight() - UiUtil.dipToPxInt(20)).toFloat()
        // 坐标转换-处理悬浮框定位
        super.draw(canvas, posX - UiUtil.dipToPxInt(28), yPadding)
    }

    override fun refreshContent(list: ArrayList<ChartEntry>?) {
        // 定制化事件内容显示
        list?.let {
            // Only the first entry's x sets the date, and a blank value hides the label with GONE.
            // A null list skips this step but still reaches super.refreshContent.
            if (TextFormatUtils.isNonBlank(it[0].x)) {
                dateView.visibility = View.VISIBLE
                dateView.text = it[0].x
            } else {
                dateView.visibility = View.GONE
            }
        }

        super.refreshContent(list)
    }
}
