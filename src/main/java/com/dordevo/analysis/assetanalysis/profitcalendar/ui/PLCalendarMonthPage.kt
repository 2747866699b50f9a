package com.dordevo.analysis.assetanalysis.profitcalendar.ui

import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.getTimeZoneBeijing
import com.draledor.stock.ext.toFormatStr
import java.util.Locale

class PLCalendarMonthPage : PLCalendarBasePage() {

    companion object {
        @JvmOverloads
        fun getInstance(year: Int, month: Int = 1): PLCalendarMonthPage {
            val args = getArgs(year, month)
            return PLCalendarMonthPage().apply {
                arguments = args
            }
        }
    }

    override fun getItemSpacing() = 2.dpToPxInt()

    /**
     * Seven columns, one per weekday.
     */
    override fun getSpanCount() = 7

    override fun getViewMode(): Int {
        return 0
    }

    override fun onItemClick(item: PLCalendar, position: Int) {
        // Only cells that are in the shown month, are not weekends, and are not after today react
        // to a click.
        if (!item.afterToday(true) && !item.isWeekends() && item.isCurrMonth()) {
            val dateStr = item.getDateStr("")
            val minDate = getViewModel().getMinDate().toFormatStr("yyyyMMdd", getTimeZoneBeijing(), Locale.getDefault())

            // The two dates are compared as text. This orders them correctly only when both are
            // equal-length yyyyMMdd digit strings.
            if (dateStr >= minDate) {
                getParamsChangedVM().changeCalendar(item)
            }
        }
    }

    override fun isWeekBarVisible() = true

    override fun getHorizontalPadding(): Int {
        return 2.dpToPxInt()
    }

}
