package com.dordevo.quotes_rankings

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import app.router.RouterUtils
import com.dordevo.quotes_rankings.detail.UpRankingsFragment
import com.dordevo.quotes_rankings.utils.RankingsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rankings table reaches ARouter: the market ranking list opens on the tab and market it is given. */
@RunWith(RobolectricTestRunner::class)
class RankingsRoutesTest {

    @Test
    fun marketRankListOpensTheNamedTab() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RouterUtils.navigate(host, "/rankings/marketRankList", Bundle().apply {
            putString("tabName", "Top losers")
            putInt("dataType", 20000)
        })
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RankingListActivity::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(RankingListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val main = page.supportFragmentManager.fragments.filterIsInstance<RankingsMainFragment>().single()
        // "Top losers" is the fourth label, so the pager opens on the losers list of the US market.
        assertEquals(3, main.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem)
        val shown = main.childFragmentManager.fragments.filterIsInstance<UpRankingsFragment>()
        assertTrue(shown.any { it.getRankTabType() == RankingsUtils.getFallType() })
        assertEquals(20000, shown.first().mViewModel.stockType)
    }
}
