package com.dordevo.ipo

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.ipo.fragment.IPOCenterTabFragment
import com.dordevo.ipos.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The IPO centre's route opens the centre on the market and tab a redirect names (US tabs count from 2, HK tabs from 1). */
@RunWith(RobolectricTestRunner::class)
class IpoCenterRouteTest {

    private fun openCentre(marketType: String, tab: Int?): Pair<Int, Int> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val postcard = ARouter.getInstance().build("/ipo/ipoCenter").withString("marketType", marketType)
        if (tab != null) postcard.withInt("tab", tab)
        postcard.navigation(host)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(IPOStocksActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(IPOStocksActivity::class.java, started).setup().get() as FragmentActivity
        val centre = page.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue("centre $centre", centre is IPOCenterTabFragment)
        val args = centre!!.requireArguments()
        return args.getInt("stock_type") to args.getInt("sub_tab_index")
    }

    @Test
    fun redirectMarketAndTabPickTheCentresPage() {
        assertEquals(20000 to 1, openCentre("1", 3))
        assertEquals(10000 to 2, openCentre("0", 3))
        assertEquals(10000 to 0, openCentre("0", null))
    }
}
