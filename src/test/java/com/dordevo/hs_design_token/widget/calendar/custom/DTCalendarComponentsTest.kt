/*
 * Exercises DTCalendarComponents in Robolectric. The first test lays the view out at a fixed width
 * and checks the title against today's month. It then taps day cells on the first pager page,
 * working out each cell's coordinates from the grid size and the month's first weekday, and reads
 * the selected range. The second test presses the next and previous buttons without any layout
 * pass. Both compare titles with a US-locale "MMM yyyy" format of the current date, so what is
 * expected follows the test machine's clock and default time zone.
 */
package com.dordevo.hs_design_token.widget.calendar.custom

import android.app.Application
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTCalendarComponentsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    @Test
    fun theShownMonthIsTitledAndTwoTappedDaysGiveTheRangeBetweenThem() {
        val view = DTCalendarComponents(context)
        view.setRangeSelectMode()
        // Layout must run before the taps so the grid has a real width and height; a width of 700
        // gives columns 100 px wide.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 700, view.measuredHeight)
        val today = Calendar.getInstance()
        val title = view.findViewById<TextView>(R.id.tvYearMonth).text.toString()
        assertEquals(SimpleDateFormat("MMM yyyy", Locale.US).format(today.time), title)

        val grid = (view.findViewById<ViewGroup>(R.id.monthViewPager)).getChildAt(0)
        val first = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        // Blank cells before day 1 in a Sunday-first week; a month starting on a Wednesday gives 4
        // - 1 = 3.
        val lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        // Ceiling of (blanks + days) / 7: with 3 blanks and 31 days that is (3 + 31 + 6) / 7 = 5
        // rows, which sets each row's height.
        val rows = (lead + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7
        // The grid page and the view's reported month height must agree, or the row heights used
        // for tapping would not match the drawn cells.
        assertEquals(grid.height, view.currMonthViewHeight)
        fun tapDay(day: Int) {
            val cell = lead + day - 1
            // The cell index splits into a column and a row, and the +5 px offset keeps the touch
            // inside the cell rather than on its edge; day 12 with 3 blanks is cell 14, column 0,
            // row 2.
            val x = (cell % 7) * (grid.width / 7f) + 5
            val y = (cell / 7) * (grid.height / rows.toFloat()) + 5
            val t = SystemClock.uptimeMillis()
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        }
        // A later day followed by an earlier one leaves the range empty; only the third tap, on
        // 13, gives every day from 10 to 13.
        tapDay(12)
        tapDay(10)
        assertEquals(emptyList<String>(), view.rangeSelectedList.map { SimpleDateFormat("d").format(it) })
        tapDay(13)
        assertEquals(listOf("10", "11", "12", "13"), view.rangeSelectedList.map { SimpleDateFormat("d").format(it) })
    }

    @Test
    fun theNextAndPreviousButtonsTurnTheMonthOfACalendarBuiltInCode() {
        val view = DTCalendarComponents(context)
        val format = SimpleDateFormat("MMM yyyy", Locale.US)
        val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        val title = { view.findViewById<TextView>(R.id.tvYearMonth).text.toString() }
        // No measure or layout is done in this test, so the buttons and the title update on a view
        // that has never been laid out.
        view.findViewById<View>(R.id.layerBtnNext).performClick()
        // The expected month moves in step with the presses, +1 after next and -2 after two
        // presses of previous; only month and year reach the title format.
        month.add(Calendar.MONTH, 1)
        assertEquals(format.format(month.time), title())
        view.findViewById<View>(R.id.layerBtnPre).performClick()
        view.findViewById<View>(R.id.layerBtnPre).performClick()
        month.add(Calendar.MONTH, -2)
        assertEquals(format.format(month.time), title())
    }
}
