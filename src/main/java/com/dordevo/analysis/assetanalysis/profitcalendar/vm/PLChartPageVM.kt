/*
 * Adds chart-page padding and a cache-key scheme on top of PLCalendarPageVM.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.vm

import android.app.Application
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.chart.entity.ChartPadding

class PLChartPageVM(application: Application) : PLCalendarPageVM(application) {

    override fun isRangeLimited() = false
    override fun isFullWeekGrid() = true

    fun getBarViewEntity(showMode: Int): ChartPadding {
        val chartPadding = ChartPadding()
        chartPadding.paddingLeft = 10.dpToPxInt().toFloat()
        // The top gap is 32dp in month mode and 16dp otherwise, converted to pixels.
        chartPadding.paddingTop = (if (isMonthMode(showMode)) 32 else 16).dpToPxInt().toFloat() // 决定主图的顶部间距
        chartPadding.paddingRight = 15.dpToPxInt().toFloat()
        chartPadding.paddingBottom = 45.dpToPxInt().toFloat()
        return chartPadding
    }

    override fun getCacheKey(showMode: Int): String {
        // Example: show mode 2 with month 5 gives "1_2_<year>_5".
        return "1_${showMode}_${year}_${month}"
    }
}
