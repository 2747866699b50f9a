package com.hs.wealth.provider

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.quotes.AppConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.draledor.activity.CommonActivity
import com.hs.wealth.FundRankingFragment
import com.hs.wealth.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The fund-rank redirect goes through the wealth provider to the rankings page, opened on the asked tab. */
@RunWith(RobolectricTestRunner::class)
class WealthProviderTest {

    @After
    fun clearStartMark() {
        AppConfig.isDebugMode = false
    }

    @Test
    fun fundRankRouteOpensTheRankingsOnTheGivenType() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/fund/fundRank").withString("tab", "1").navigation(host)

        val started = shadowOf(host).nextStartedActivity
        assertNotNull(started)
        assertEquals(FundRankingFragment::class.java.name, started.getStringExtra("target_name"))

        AppConfig.isDebugMode = true // what Loading.onCreate sets
        val page = Robolectric.buildActivity(CommonActivity::class.java, started).setup().get() as FragmentActivity
        val pager = page.findViewById<ViewPager>(R.id.view_pager)
        // Product type 1 is the third page (all, mixed, equity, bond, money market).
        assertEquals(5, pager.adapter!!.count)
        assertEquals(2, pager.currentItem)
    }
}
