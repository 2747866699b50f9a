/*
 * Builds the market's pull-to-refresh layout and feeds one tick of its countdown ticker for a
 * given time left, then reads the header's last-update text. With 2 days, 1 hour and 30 s left,
 * the text starts with "2 days 01:00:". With 3 hours and 30 s left, it has the clock alone. Each
 * check stops before the seconds.
 */
package com.dordevo.market.ptr

import android.widget.TextView
import com.dordevo.market.bean.CountDownBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** The market's pull-to-refresh header shows the time left of a trading status, with days once more than a day is left. */
@RunWith(RobolectricTestRunner::class)
class CustomPtrCountDownTest {

    /**
     * leftMillis is both the ticker's start and the tick, so the text reflects exactly that time.
     * The extra 30 s keeps the minutes at 00 whether the seconds round up or down.
     */
    private fun tipAfterTick(leftMillis: Long): String {
        val layout = CustomPtrFrameLayout(RuntimeEnvironment.getApplication(), null)
        assertTrue(layout.header is CustomPtrHeader)
        val bean = CountDownBean(leftOverSeconds = leftMillis, stockStatusText = "Halted", responseMills = System.currentTimeMillis())
        CustomPtrFrameLayout.CountDownTicker(leftMillis, bean, layout).onTick(leftMillis)
        return layout.header.findViewById<TextView>(`in`.srain.cube.views.ptr.R.id.ptr_classic_header_rotate_view_header_last_update).text.toString()
    }

    @Test
    fun moreThanADayLeftShowsDaysBeforeTheClock() {
        val tip = tipAfterTick(TimeUnit.DAYS.toMillis(2) + TimeUnit.HOURS.toMillis(1) + 30_000)
        assertTrue(tip, tip.startsWith("Halted in 2 days 01:00:"))
    }

    @Test
    fun lessThanADayLeftShowsTheClockOnly() {
        val tip = tipAfterTick(TimeUnit.HOURS.toMillis(3) + 30_000)
        assertFalse(tip, tip.contains("days"))
        assertEquals("Halted in 03:00:", tip.substring(0, "Halted in 03:00:".length))
    }
}
