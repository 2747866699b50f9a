/*
 * Checks that OptionChainTabFragment.start fires an intent whose target_name extra names
 * OptionChainTabFragment, and that the page built from that intent opens on the tab given by
 * checked_tab. A plain Activity only records the started intent through its shadow. The intent
 * then builds a CommonActivity, and after the main looper idles the test reads the tab fragment's
 * ViewPager and its fragments. AppConfig.isDebugMode is set during the test and reset afterwards.
 */
package com.draledor.stock.ui.market.optionchain

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import com.bravodex.quotes.option.ui.optiontab.OptionAllVolFragment
import com.draledor.activity.CommonActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The market option page's "more" opens the option rankings (/market/optionRank) on the tab it was showing. */
@RunWith(RobolectricTestRunner::class)
class OptionRankPageTest {

    /**
     * isDebugMode is static and shared with other tests, so it is reset after every run, including
     * one whose assertion failed.
     */
    @After
    fun clearStartMark() {
        AppConfig.isDebugMode = false
    }

    @Test
    fun rankingsOpenOnTheCheckedTab() {
        // The caller can be any Activity, because its shadow records startActivity calls instead
        // of launching anything.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // What MarketOptionListTabFragment.openOptionChain hands over for its third tab.
        OptionChainTabFragment.start(host, 0, Bundle().apply {
            putString("orderKey", "volume")
            putInt("checked_tab", 2)
            putString("mktType", "1")
        })
        // Returns the recorded intent; if start() fired none, the next line fails on null.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(OptionChainTabFragment::class.java.name, started.getStringExtra("target_name"))

        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val page = Robolectric.buildActivity(CommonActivity::class.java, started).setup().get() as FragmentActivity
        // Runs the pending main-thread work so the fragments are attached before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if there is no OptionChainTabFragment or more than one.
        val tabs = page.supportFragmentManager.fragments.filterIsInstance<OptionChainTabFragment>().single()
        assertEquals(5, tabs.viewPager.adapter!!.count)
        // checked_tab 2 in the bundle selects page index 2.
        assertEquals(2, tabs.viewPager.currentItem)
        assertTrue(tabs.getFragment(2) is OptionAllVolFragment)
        assertTrue(tabs.getFragment(4) is AgencyChangedListFragment)
    }
}
