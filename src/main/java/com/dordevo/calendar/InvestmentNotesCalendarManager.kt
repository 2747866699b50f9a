/*
 * Chooses the toast shown when the user taps a calendar date that can't be selected. Checks run in
 * order and stop at the first match: a future date, then one more than 30 days back, then one
 * absent from the trading-day map. Any other date gets the fourth message.
 */
package com.dordevo.calendar

import com.draledor.common.tools.ToastUtil
import com.draledor.stock.global.AppGlobals
import org.joda.time.DateTime

object InvestmentNotesCalendarManager {

    fun onClickCannotClickDate(
        todayTime: DateTime,
        clickDataTime: DateTime,
        tradingDayHashMap: HashMap<String, String>
    ) {
        val todayTimestamp = todayTime.millis
        val dateTimestamp = clickDataTime.millis
        // Instants are compared in milliseconds, so a clicked time later than the given today time
        // counts as future even on the same day.
        if (dateTimestamp > todayTimestamp) {
            ToastUtil.showShortText(
                AppGlobals.getContext().resources.getString(R.string.calendar_cannot_click_two)
            )
            return
        }
        // diff is in seconds. A date 31 days back gives 2,678,400, which exceeds 2,592,000;
        // exactly 30 days back does not.
        val diff = (todayTimestamp - dateTimestamp)/1000
        val day = 24 * 60 * 60
        if (diff > 30 * day ){
            ToastUtil.showShortText(
                AppGlobals.getContext().resources.getString(R.string.calendar_cannot_click_four)
            )
            return
        }
        // The map is keyed by the date formatted as yyyy-MM-dd. Only the presence of the key
        // matters, and its value is unused.
        if (!tradingDayHashMap.containsKey(clickDataTime.toString("yyyy-MM-dd"))) {
            ToastUtil.showShortText(
                AppGlobals.getContext().resources.getString(R.string.calendar_cannot_click_one)
            )
            return
        }
        ToastUtil.showShortText(
            AppGlobals.getContext().resources.getString(R.string.calendar_cannot_click_three)
        )
    }

}
