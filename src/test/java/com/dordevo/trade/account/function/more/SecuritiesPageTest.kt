/*
 * The first test starts the page through three openers from a plain activity and reads the
 * target_bundle extra of each started intent. The US launcher sets exchange type P. start(from,
 * false, "USD") opens CommonActivity with type F, the currency and simplified_capital false.
 * startHK with a null context starts nothing. The second test sets exchangeType directly on one
 * SecuritiesViewModel and reads its section lists after each change, so each getter is computed
 * from the current type and the simplified flag rather than fixed at construction. It also stores
 * an unread mark for the IPO item and finds it on the next stock list.
 */
package com.dordevo.trade.account.function.more

import android.app.Activity
import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.draledor.activity.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The "more functions" page: each opener hosts SecuritiesFragment with its exchange type, and the
 * view model picks the sections for that type (futures: capital only, simplified with currency
 * swap; crypto: its own capital and account rows; securities: stock and corporate actions).
 */
@RunWith(RobolectricTestRunner::class)
class SecuritiesPageTest {

    @Test
    fun openersHostThePageWithTheirExchangeType() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        SecuritiesFragment.launcher.startUS(from)
        var args = shadowOf(from).nextStartedActivity.getBundleExtra("target_bundle")!!
        assertEquals("P", args.getString("exchange_type"))

        SecuritiesFragment.start(from, false, "USD")
        val started = shadowOf(from).nextStartedActivity
        assertEquals(CommonActivity::class.java.name, started.component?.className)
        args = started.getBundleExtra("target_bundle")!!
        assertEquals("F", args.getString("exchange_type"))
        assertEquals("USD", args.getString("target_currency"))
        // Read with a default of true, so this passes only when false was stored explicitly.
        assertFalse(args.getBoolean("simplified_capital", true))

        SecuritiesFragment.startHK(null)
        assertNull(shadowOf(from).nextStartedActivity)
    }

    @Test
    fun sectionsFollowTheExchangeType() {
        val vm = SecuritiesViewModel(RuntimeEnvironment.getApplication())
        val ids = { list: List<SecurityItem> -> list.map { it.id } }

        vm.exchangeType = "F"
        vm.setSimplifiedCapital(true)
        assertTrue(vm.getOriTradeList().isEmpty() && vm.getStockList().isEmpty())
        assertTrue(SecurityItem.CAPITAL_SWAP in ids(vm.getCapitalList()))
        // Turning simplified off removes the currency swap row, so the flag is read each time the
        // capital list is built.
        vm.setSimplifiedCapital(false)
        assertFalse(SecurityItem.CAPITAL_SWAP in ids(vm.getCapitalList()))
        assertEquals(listOf(SecurityItem.ACCOUNT_STATEMENT), ids(vm.getAccountList()))

        vm.exchangeType = "HBL"
        assertTrue(SecurityItem.FUND_FLOW in ids(vm.getCapitalList()))
        assertEquals(SecurityItem.TRADE_MODIFY_POSITION_LIMIT, ids(vm.getAccountList()).last())
        assertTrue(vm.getCorporateActionList().isEmpty())

        vm.exchangeType = "K"
        assertTrue(SecurityItem.STOCK_IPO in ids(vm.getStockList()))
        assertTrue(SecurityItem.ACTION_RIGHTS_OFFERING in ids(vm.getCorporateActionList()))
        vm.saveItemUnread(SecurityItem.STOCK_IPO, true)
        assertTrue(vm.getStockList().first { it.id == SecurityItem.STOCK_IPO }.unread)
    }
}
