/*
 * Exercises the shared PermissionManager state through updatePermissionWithoutNotify and the
 * per-quote checks in QuotesPermissionUtil, under a fixed session id. The manager is an object
 * whose bits outlive a test, so reset clears the two bits the tests set and restores the saved sid
 * provider. setMain runs before anything touches the manager and is undone in reset.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.constant.A
import com.hs.kmp.biz.constant.HK
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class PermissionManagerTest {
    /**
     * Holds the provider that was in place before the test, so reset can put it back.
     */
    private var sid: () -> String = { "" }

    @Before
    fun signIn() {
        // The shared view-model layer reaches for the main dispatcher.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // Saved before it is overwritten, or reset would restore the test's own provider.
        sid = ApplicationConfig.sid
        ApplicationConfig.sid = { "session" }
    }

    @After
    fun reset() {
        // Clears both bits the tests may set, so neither test depends on the order they run in.
        PermissionManager.updatePermissionWithoutNotify(PermissionType.CurrentHkLv2, false)
        PermissionManager.updatePermissionWithoutNotify(PermissionType.CurrentAShare, false)
        ApplicationConfig.sid = sid
        Dispatchers.resetMain()
    }

    @Test
    fun anAShareQuoteNeedsTheCurrentAShareBitOnceSignedIn() {
        val stock = A.STOCK_A.dataType
        // Without the bit, the quote is denied even with a session.
        assertFalse(QuotesPermissionUtil.hasQuotePermission(stock, "600000"))
        // Returns true because the bit actually changed.
        assertTrue(PermissionManager.updatePermissionWithoutNotify(PermissionType.CurrentAShare, true))
        assertTrue(QuotesPermissionUtil.hasQuotePermission(stock, "600000"))
        // HK indices need no permission; without a session nothing is granted.
        assertTrue(QuotesPermissionUtil.hasQuotePermission(HK.INDEX_HK.dataType, "HSI"))
        // The same bit is still set; only the empty session id makes the check fail.
        ApplicationConfig.sid = { "" }
        assertFalse(QuotesPermissionUtil.hasQuotePermission(stock, "600000"))
    }

    @Test
    fun onlyARealChangeIsReportedAndTheBaseBitStays() {
        assertTrue(PermissionManager.updatePermissionWithoutNotify(PermissionType.CurrentHkLv2, true))
        // Setting a bit that is already set reports no change.
        assertFalse(PermissionManager.updatePermissionWithoutNotify(PermissionType.CurrentHkLv2, true))
        // AlwaysAvailable cannot be cleared: the call reports no change and the check below still
        // passes.
        assertFalse(PermissionManager.updatePermissionWithoutNotify(PermissionType.AlwaysAvailable, false))
        assertTrue(PermissionManager.checkPermission(PermissionType.AlwaysAvailable))
        // The CurrentHkLv2 bit set above covers the HK real-time function mask, while no US bit
        // has been set.
        assertTrue(PermissionManager.checkPermissionBits(FunctionPermissions.HKStockCurrentRealTime.bitMask))
        assertFalse(PermissionManager.checkPermissionBits(FunctionPermissions.USStockCurrentRealTime.bitMask))
    }
}
