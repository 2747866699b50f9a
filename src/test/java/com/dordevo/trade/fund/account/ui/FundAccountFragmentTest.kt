package com.dordevo.trade.fund.account.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.trade.R
import com.dordevo.trade.tradetab.TradeTabEventVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The fund account page keeps following the trade tab's jumps. */
@RunWith(RobolectricTestRunner::class)
class FundAccountFragmentTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        // The jump stays posted on the app-wide model; later tests start from a fresh one.
        TradeTabEventVM.releaseGlobal()
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
        AppConfig.isDebugMode = false
    }

    @Test
    fun rebuiltViewStillFollowsAJumpToTheRecords() {
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = FundAccountFragment.newInstance("HKD")
        val fm = host.supportFragmentManager
        fm.beginTransaction().add(android.R.id.content, page).commitNow()
        TradeTabEventVM.getGlobal().postJump(0, 0)
        // Detach and attach again: the view is destroyed and rebuilt, the fragment lives on.
        fm.beginTransaction().detach(page).commitNow()
        fm.beginTransaction().attach(page).commitNow()
        TradeTabEventVM.getGlobal().postJump(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, page.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem)
    }
}
