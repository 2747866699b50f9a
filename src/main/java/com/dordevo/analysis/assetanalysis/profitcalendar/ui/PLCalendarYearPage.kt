/*
 * Year grid page for the profit calendar: four columns of month cells, no week bar, content
 * padding, and view mode 1. A tapped month is passed to the shared ParamsChangedVM only when it is
 * not after the current month and is not before the minimum date's month.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui

import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.getResInt
import com.draledor.stock.ext.getTimeZoneBeijing
import com.draledor.stock.ext.toFormatStr
import java.util.Locale

class PLCalendarYearPage : PLCalendarBasePage() {

    companion object {
        fun getInstance(year: Int): PLCalendarYearPage {
            val args = getArgs(year)
            return PLCalendarYearPage().apply {
                arguments = args
            }
        }
    }

    override val itemSpacing: Int get() = 2.dpToPxInt()

    override val spanCount: Int get() = 4

    override val isWeekBarVisible: Boolean get() = false

    override val horizontalPadding: Int get() = R.dimen.content_padding.getResInt()

    override val viewMode: Int get() = 1

    override fun onItemClick(item: PLCalendar, position: Int) {
        if (!item.afterTodayMonth(false)) {
            val dateStr = item.getDateStr("")
            // Only yyyyMM is kept so that the text comparison is month against month, for example
            // "202401" >= "202312".
            val minDate = viewModel.minDate.toFormatStr("yyyyMM", getTimeZoneBeijing(), Locale.getDefault())
            if (dateStr >= minDate) {
                paramsChangedVM.setCheckedCalendar(item)
            }
        }
    }

}
