/*
 * Month grid page for the profit calendar: seven columns with a week bar, 2dp spacing and padding,
 * and view mode 0. A tapped day is passed to the shared ParamsChangedVM only when it is not after
 * today, is not a weekend, belongs to the shown month and is not before the view model's minimum
 * date.
 */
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

    override val itemSpacing: Int get() = 2.dpToPxInt()

    override val spanCount: Int get() = 7

    override val viewMode: Int get() = 0

    override fun onItemClick(item: PLCalendar, position: Int) {
        if (!item.afterToday(true) && !item.isWeekends() && item.isCurrMonth) {
            val dateStr = item.getDateStr("")
            val minDate = viewModel.minDate.toFormatStr("yyyyMMdd", getTimeZoneBeijing(), Locale.getDefault())

            // This is a text comparison, so it orders dates only when both strings are fixed-width
            // yyyyMMdd digits, for example "20240105" >= "20231231".
            if (dateStr >= minDate) {
                paramsChangedVM.setCheckedCalendar(item)
            }
        }
    }

    override val isWeekBarVisible: Boolean get() = true

    override val horizontalPadding: Int get() = 2.dpToPxInt()

}
