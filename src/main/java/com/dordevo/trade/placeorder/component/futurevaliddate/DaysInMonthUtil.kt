/*
 * Parses the first day of the given year and 1-based month and returns that month's last day
 * number from Calendar.
 */
package com.dordevo.trade.placeorder.component.futurevaliddate

import com.draledor.stock.ext.parseDate
import java.util.Calendar

object DaysInMonthUtil {
  fun daysInMonth(year: Int, month: Int): Int {
    val cal = Calendar.getInstance()
    cal.time = parseDate("$year-$month-01", "yyyy-M-dd")
    return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
  }
}
