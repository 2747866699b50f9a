/*
 * The test calls start with USD on a host activity, takes the intent it started and builds
 * TranslucentStatusCommonActivity from it, so the page receives the same extras. After idling the
 * main looper for 500 ms so the pager can settle, the ViewPager2 current item must be the index of
 * USD in SUPPORTED_CURRENCY_TABS, so the test stays valid if the tabs are reordered.
 */
package com.dordevo.trade.account.security.asset.bondinterest

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.dordevo.trade.account.R
import com.draledor.activity.TranslucentStatusCommonActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The bond interest page opens on the tab of the currency it is started with. */
@RunWith(RobolectricTestRunner::class)
class BondInterestContainerFragmentTest {

    @Test
    fun startedWithUsdThePageShowsTheUsdTab() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BondInterestContainerFragment.start(host, "USD")
        val started = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(TranslucentStatusCommonActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val pager = page.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(BondInterestPagerAdapter.SUPPORTED_CURRENCY_TABS.indexOfFirst { it.code == "USD" }, pager.currentItem)
    }
}
