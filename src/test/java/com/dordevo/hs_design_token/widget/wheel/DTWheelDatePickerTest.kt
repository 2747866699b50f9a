/*
 * Builds DTWheelDatePicker in a started activity and checks both of its modes: a single options
 * wheel from showPeriodPicker, and year, month and day wheels from showTimePicker. Each test finds
 * its wheel inside the picker's first child and moves it with setCurrentItem. It then calls
 * onItemSelected to fire the callback and asserts that exactly one value was reported.
 */
package com.dordevo.hs_design_token.widget.wheel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The design-token wheel picker shows its options or date wheels inline and reports the row a wheel settles on. */
@RunWith(RobolectricTestRunner::class)
class DTWheelDatePickerTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Calendar months are zero-based, so m = 1 is the second month. clear() zeroes the time fields
     * first, so each date falls at the start of its day.
     */
    private fun day(y: Int, m: Int, d: Int): Date = Calendar.getInstance().apply { clear(); set(y, m, d) }.time

    @Test
    fun periodPickerStartsOnTheSelectionAndReportsTheSettledRow() {
        val picker = DTWheelDatePicker(activity)
        val picked = mutableListOf<Int>()
        picker.showPeriodPicker(DefOptionWheelData("3M", listOf("1M", "3M", "1Y")), picked::add)
        val wheel = (picker.getChildAt(0) as ViewGroup).findViewById<WheelView>(R.id.options1)
        // "3M" is the second of the three options, so the wheel starts on row 1.
        assertEquals(1, wheel.currentItem)
        wheel.setCurrentItem(2)
        // setCurrentItem by itself reports nothing: otherwise picked would hold two entries after
        // this call.
        wheel.onItemSelected()
        assertEquals(listOf(2), picked)
    }

    @Test
    fun datePickerShowsYearMonthDayWithinTheRange() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dt_pickerMode, "2").build()
        val picker = DTWheelDatePicker(activity, attrs)
        val picked = mutableListOf<String>()
        picker.showTimePicker(DefDateWheelData(day(2020, 1, 29), listOf(day(2020, 0, 15), day(2020, 2, 10)))) {
            picked.add(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it))
        }
        val content = picker.getChildAt(0) as ViewGroup
        assertEquals(View.VISIBLE, content.findViewById<View>(R.id.day).visibility)
        assertEquals(View.GONE, content.findViewById<View>(R.id.hour).visibility)
        val month = content.findViewById<WheelView>(R.id.month)
        // Month rows begin at the range's first month, so the selected date's month lands on row
        // 1.
        assertEquals(1, month.currentItem)
        month.setCurrentItem(2)
        month.onItemSelected()
        // The selected day 29 is not carried into the range's last month; the reported date is the
        // range's end. This shows the day is held inside the range.
        assertEquals(listOf("2020-03-10"), picked)
    }
}
