/*
 * Tests buildExpireDateDisplays, which takes raw expiry dates, the stock positions and a fixed
 * today, and returns a display list plus an optional strike. The shared fixture keeps two of its
 * four dates. The tests cover no positions, one or two short calls whose names hold expiry and
 * strike, and a date written with a trailing space.
 */
package unnamed

import android.app.Application
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The covered-call screen's expiry list: which dates are offered and which one is preselected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExpireDateUtilTest {
    /**
     * A fixed day keeps the day counts stable: 2026-1-16 is 6 days away, and 2026-2-20 is 21 + 20
     * = 41.
     */
    private val today = LocalDate(2026, 1, 10)
    private val raw = listOf(
        ExpireDateBean(expireDate = "2026-2-20"),
        ExpireDateBean(expireDate = "2026-1-11"), // tomorrow: dropped
        ExpireDateBean(expireDate = "2026-1-16", expirationType = "2"),
        ExpireDateBean(expireDate = "2026-3-20", indexOptionCategory = "1"), // old option: dropped
    )

    @Test
    fun withoutShortCallsTheFirstDateAtLeast30DaysAwayIsSelected() {
        // With no positions, 6 is under 30 and 41 is not, so the 2026-2-20 entry is the one
        // selected.
        val (result, strike) = buildExpireDateDisplays(raw, emptyList(), today)
        assertEquals(listOf(6, 41), result!!.items.map { it.daysFromToday })
        // The label starts with the date zero-padded and slash-separated, so "2026-2-20" appears
        // as "2026/02/20".
        assertEquals("2026/02/20", result.getSelected()!!.label.substring(0, 10))
        // The date takes label characters 0 to 9, so the marker sits at index 10, right after it.
        assertEquals(10 until 11, result.items[0].markerRange) // the "W" weekly label
        assertNull(strike)
    }

    @Test
    fun oneShortCallPreselectsItsExpiryAndStrike() {
        // The name "AAPL 260116 C 200" is expected to give strike "200". Its expireDate 20260116
        // matches list index 0, the 6-day entry.
        val position = StockPosition(stockName = "AAPL 260116 C 200", expireDate = "20260116", isSupportCovered = false)
        val (result, strike) = buildExpireDateDisplays(raw, listOf(position), today)
        assertEquals(0, result!!.defaultIndex)
        assertEquals("200", strike)
    }

    @Test
    fun severalShortCallsPreselectTheLatestExpiry() {
        val positions = listOf(
            StockPosition(stockName = "AAPL 260116 C 200", expireDate = "20260116", isSupportCovered = false),
            StockPosition(stockName = "AAPL 260220 C 210", expireDate = "20260220", isSupportCovered = false),
        )
        // With expiries 20260116 and 20260220, the later one wins: index 1, and strike "210" from
        // that position's name.
        val (result, strike) = buildExpireDateDisplays(raw, positions, today)
        assertEquals(1, result!!.defaultIndex)
        assertEquals("210", strike)
    }

    @Test
    fun aDateWithSpacesStillPreselectsTheShortCallsExpiry() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        // The trailing space in "2026-2-20 " must still match 20260220, putting the default at
        // index 1.
        val spaced = listOf(ExpireDateBean(expireDate = "2026-1-16"), ExpireDateBean(expireDate = "2026-2-20 "))
        val position = StockPosition(stockName = "AAPL 260220 C 210", expireDate = "20260220", isSupportCovered = false)
        val (result, strike) = buildExpireDateDisplays(spaced, listOf(position), today)
        assertEquals(1, result!!.defaultIndex)
        assertEquals("210", strike)
    }
}
