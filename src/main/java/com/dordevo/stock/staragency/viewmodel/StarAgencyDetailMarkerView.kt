/*
 * Chart touch popup that shows the touched date and a signed percentage for up to three series,
 * and places itself against the chart edge away from the touch. refreshContent fills the texts
 * before the base class handles the entries, and getOffsetForDrawingAtPoint gives the drawing
 * offset.
 */
package com.dordevo.stock.staragency.viewmodel

import android.content.Context
import android.widget.TextView
import com.dordevo.stock.staragency.R
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ui.widget.chart.components.MarkerView
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.elroto.PointF2
import java.util.ArrayList

/**
 * 明星机构详情弹框。
 */
class StarAgencyDetailMarkerView(context: Context?, layoutResource: Int) :
        MarkerView<ChartEntry>(context, layoutResource) {
    var tv_date: TextView = findViewById(R.id.tv_date)
    var tv_hk_hightAndLowLimit: RiseFallTextView = findViewById(R.id.tv_hk_hightAndLowLimit)
    var tv_us_hightAndLowLimit: RiseFallTextView = findViewById(R.id.tv_us_hightAndLowLimit)
    var tv_sand_hightAndLowLimit: RiseFallTextView = findViewById(R.id.tv_sand_hightAndLowLimit)

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): PointF2 {
        val offset = offset
        // posY plus this offset is always 22dp, so the popup sits at a fixed height whatever the
        // touch height.
        offset.posY = -posY + UiUtil.dipToPxInt(22)
        val chartView = chartView
        chartView?.let {
            val width = this.width.toFloat()
            offset.posX = when {
                // With chart width 1000, popup width 200 and posX 300, the offset is 500, so posX
                // plus offset is 800, flush with the right edge; at posX 700 the sum is 0, the
                // left edge.
                posX < chartView.width / 2 -> chartView.width - width - posX
                else -> -posX
            }
        }

        return offset
    }

    override fun refreshContent(chartEntries: ArrayList<ChartEntry>) {
        if (chartEntries.isEmpty()) return

        (0 until chartEntries.size).forEach { i ->
            val entry: ChartEntry = chartEntries[i]
            // Each entry rewrites the date, so the last entry's x, parsed as yyyyMMdd, is what is
            // shown.
            tv_date.text = parseDate(entry.x, "yyyyMMdd")
                    .formatDate("yyyy-MM-dd")
            // data picks the row: 0 and 1 go to the first two views, any other value to the third;
            // values that cannot be shown appear as "--".
            when (entry.data) {
                0 -> {
                    tv_hk_hightAndLowLimit.text = TextFormatUtils.signedPercentOrFallback(entry.y, "--")
                    tv_hk_hightAndLowLimit.setTextColorByRefer(entry.y)
                }
                1 -> {
                    tv_us_hightAndLowLimit.text = TextFormatUtils.signedPercentOrFallback(entry.y, "--")
                    tv_us_hightAndLowLimit.setTextColorByRefer(entry.y)
                }
                else -> {
                    tv_sand_hightAndLowLimit.text = TextFormatUtils.signedPercentOrFallback(entry.y, "--")
                    tv_sand_hightAndLowLimit.setTextColorByRefer(entry.y)
                }
            }
        }
        super.refreshContent(chartEntries)
    }
}
