/*
 * Checks, under Robolectric, that the ARouter path "/broker_ranking/provider" resolves to
 * BrokerRankingProvider, and that this provider, called with a host activity, starts a page whose
 * intent names BrokerRankingTabFragment. The test then builds a CommonActivity from that captured
 * intent and drains the main looper so fragment work finishes. It then walks the fragment tree
 * from the tab fragment down through ReturnTabFragment to its one shown list. The intent must be
 * captured before the page is built, and the looper must be drained before fragments are read.
 */
package com.dordevo.brokerranking

import android.app.Activity
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.brokerranking.global.BrokerRankingProvider
import com.dordevo.router.provider.brokerranking.IBrokerRankingProvider
import com.draledor.activity.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The broker ranking tables reach ARouter: the provider opens the ranking on the tab it is given. */
@RunWith(RobolectricTestRunner::class)
class BrokerRankingRoutesTest {

    @Test
    fun providerOpensTheRequestedRankingTab() {
        val postcard = ARouter.getInstance().build("/broker_ranking/provider")
        // Completion looks the path up in the route tables and fills the postcard's destination,
        // which the next assert reads.
        LogisticsCenter.completion(postcard)
        assertEquals(BrokerRankingProvider::class.java, postcard.destination)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().navigation(IBrokerRankingProvider::class.java).openBrokerRanking(host, 1, 1, "test")
        // The provider only starts the page, so the test takes the started intent here and builds
        // the page from it by hand.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(BrokerRankingTabFragment::class.java.name, intent.getStringExtra("target_name"))

        val page = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = page.supportFragmentManager.fragments.filterIsInstance<BrokerRankingTabFragment>().single()
        // First tab 1 is the holding-return page; second tab 1 shows its losers list.
        assertEquals(1, tabs.mViewPager.currentItem)
        val returnTab = tabs.childFragmentManager.fragments.filterIsInstance<ReturnTabFragment>().single()
        // Only a child that is added and not hidden counts as shown, so single() fails if the
        // return tab shows no list or more than one.
        val shown = returnTab.childFragmentManager.fragments.filter { it.isAdded && !it.isHidden }
        assertTrue(shown.single() is ReturnListFragment)
        assertEquals("return_loser", shown.single().arguments?.getString("return_type"))
    }
}
