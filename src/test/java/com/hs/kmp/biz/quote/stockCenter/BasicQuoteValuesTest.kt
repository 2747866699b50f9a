/*
 * Checks how BasicDataUtil turns a 58-entry quote row into a bean and updates that bean in place
 * from a pushed snapshot. hkRow fills only the columns the asserted values depend on, and each
 * test builds its own row and bean. Numbers are parsed and compared within a tolerance, not as
 * formatted strings.
 */
package com.hs.kmp.biz.quote.stockCenter

import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The data type table the row layouts depend on is read from the app's raw resources.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BasicQuoteValuesTest {

    @Before
    fun init() = AndroidConfig.init(RuntimeEnvironment.getApplication())

    /**
     * The !! makes a null result fail the test instead of being compared.
     */
    private fun num(s: String?) = s!!.toDouble()

    /** An HK stock row: code, name, type, time, open, preClose, high, low, last, …, shares at 16, float at 20. */
    private fun hkRow(): List<String> = MutableList(58) { "" }.also {
        // preClose 10 and last 11 give a change of 1 and a rate of 0.1; high 12 and low 9 give a
        // swing of (12 − 9) / 10 = 0.3; last 11 × float 600000 = 6600000.
        it[0] = "00700"; it[1] = "T"; it[2] = "10000"; it[5] = "10"; it[6] = "12"; it[7] = "9"; it[8] = "11"
        it[16] = "1000000"; it[20] = "600000"
    }

    @Test
    fun aQuoteRowGetsItsChangeSwingAndMarketCaps() {
        val bean = BasicDataUtil.getBasicBeanFrom(hkRow(), "10000")
        assertEquals("00700", bean.securityCode)
        assertEquals(1.0, num(bean.highAndLow), 1e-9)
        assertEquals(0.1, num(bean.highAndLowLimited), 1e-9)
        assertEquals(0.3, num(bean.swing), 1e-9)
        assertEquals(6600000.0, num(bean.circulatingMarketCap), 1e-6)
    }

    @Test
    fun aPushedSnapshotRecomputesTheChangeAndKeepsBlankFields() {
        val bean = BasicDataUtil.getBasicBeanFrom(hkRow(), "10000")
        // Last price 12 against preClose 10 gives a change of 2 and a rate of 0.2; the blank
        // highest price leaves the row's 12 in place.
        BasicDataUtil.applySnapShot(SnapShotBean().apply { securityCode = "00700"; lastPrice = "12"; highestPrice = " " }, bean)
        assertEquals("12", bean.lastPrice)
        assertEquals("12", bean.highestPrice)
        assertEquals(2.0, num(bean.highAndLow), 1e-9)
        assertEquals(0.2, num(bean.highAndLowLimited), 1e-9)
        // A push for another code leaves the bean alone.
        BasicDataUtil.applySnapShot(SnapShotBean().apply { securityCode = "00005"; lastPrice = "1" }, bean)
        assertEquals("12", bean.lastPrice)
    }

    @Test
    fun aShortRowGivesOnlyItsType() {
        // One entry short of 58, so the row is not read at all and only the passed type is kept.
        val bean = BasicDataUtil.getBasicBeanFrom(hkRow().take(57), "10000")
        assertEquals("10000", bean.dataType)
        assertNull(bean.securityCode)
        assertNull(bean.highAndLow)
    }
}
