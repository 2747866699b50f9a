/*
 * Checks two pure list functions on tab names. mergeVisibleMarketTabs lays a newly edited order of
 * visible tabs over the saved order. The crypto visibility filters work on name lists and on
 * MarketTab lists.
 */
package com.draledor.stock.ui.market.homequotes

import com.draledor.stock.ui.market.homequotes.marketfragment.tab.TabType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The order the user saves for the market tabs, with the crypto tab hidden or shown. */
@RunWith(RobolectricTestRunner::class)
class MarketTabsOrderTest {
    private val hk = TabType.HK.tabName
    private val us = TabType.US.tabName
    private val etf = TabType.ETF.tabName
    private val crypto = TabType.CRYPTO.tabName

    @Test
    fun aHiddenCryptoTabKeepsItsSlotWhileTheOthersTakeTheNewOrder() {
        // Saved order is hk, crypto, us, etf with crypto hidden. Crypto keeps slot 1, and the
        // other slots take us, hk, etf in turn.
        assertEquals(listOf(us, crypto, hk, etf), mergeVisibleMarketTabs(listOf(hk, crypto, us, etf), listOf(us, hk, etf), false))
        // tabs the edit did not reach keep their slots
        assertEquals(listOf(etf, crypto, us, etf), mergeVisibleMarketTabs(listOf(hk, crypto, us, etf), listOf(etf), false))
        // With crypto shown, the result here is exactly the new list us, hk. The saved crypto
        // entry, absent from that list, is dropped.
        assertEquals(listOf(us, hk), mergeVisibleMarketTabs(listOf(hk, crypto, us), listOf(us, hk), true))
    }

    @Test
    fun theCryptoTabIsShownOnlyWhenEnabled() {
        assertEquals(listOf(hk, us), listOf(hk, crypto, us).withCryptoTabVisibility(false))
        assertEquals(listOf(hk, crypto, us), listOf(hk, crypto, us).withCryptoTabVisibility(true))
        val tabs = listOf(MarketTab(0, hk), MarketTab(8, crypto))
        assertEquals(listOf(MarketTab(0, hk)), tabs.withCryptoVisibility(false))
    }
}
