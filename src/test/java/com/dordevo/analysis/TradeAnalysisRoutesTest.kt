/*
 * Checks the tradeanalysis routes and the two account-analysis pages against a local BrokerServer.
 * The provider is resolved both by its path and by its interface. The page route yields
 * AccountAnalysisTabFragment, which is placed in a bare FragmentActivity; one tab is tapped, and
 * then the asset tab's three-month filter must bring up the server's profit. The grey page is
 * checked the same way, without the tabs. Each test writes its answers into its own temporary
 * folder and starts its own server, and stop closes that server and clears the broker properties.
 */
package com.dordevo.analysis

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.analysis.gray.ui.AccountAnalysisTabFragmentGray
import com.dordevo.analysis.home.ui.AccountAnalysisTabFragment
import com.dordevo.config.AppConfigInitializer
import com.dordevo.router.provider.ITradeAnalysisProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The tradeanalysis route tables (the provider by its interface and path, the account-analysis page by its path) and the grey-scale page the account screen opens. */
@RunWith(RobolectricTestRunner::class)
class TradeAnalysisRoutesTest {
    @get:Rule
    val data = TemporaryFolder()
    /**
     * Stays null in the provider test, so stop's safe-call skips closing there.
     */
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    /**
     * Wraps the body in the success envelope and saves it where a POST to that path is answered
     * from.
     */
    private fun answer(path: String, body: String) {
        File(data.root, "POST$path.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":$body}"
        )
    }

    @Test
    fun providerResolvesToItsImplementation() {
        val postcard = ARouter.getInstance().build("/trade_analysis/provider")
        LogisticsCenter.completion(postcard)
        assertEquals(TradeAnalysisProvider::class.java, postcard.destination)
        // Looking the provider up by interface must give the same implementation as the path.
        assertTrue(ARouter.getInstance().navigation(ITradeAnalysisProvider::class.java) is TradeAnalysisProvider)
    }

    @Test
    fun pageRouteShowsTheServersProfitLoss() {
        // The page should show the allDayProfit "4321.5" grouped as "4,321.5".
        answer("/dc/accountAnalysis/profitLoss", "{\"memberId\":1,\"weightedType\":1,\"allDayProfit\":\"4321.5\",\"dayProfitRatio\":\"0.012\"}")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        // With no context, navigation on a fragment route returns a new instance of that fragment.
        val page = ARouter.getInstance().build("/accountAnalysis/accountAnalysis").navigation()
        assertTrue(page is AccountAnalysisTabFragment)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its view exists for the lookups below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page as Fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The tabs stand on screen above the pages and pick them.
        val tabs = (page as Fragment).requireView().findViewById<View>(R.id.tabLayout)
        assertTrue(tabs.getGlobalVisibleRect(Rect()))
        // The IPOs tab is expected to select pager page 2.
        findText(tabs, "IPOs")!!.performClick()
        val pager = page.requireView().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.currentItem)
        // Goes back to page 0, the asset tab, before its date filter is looked up.
        pager.currentItem = 0
        // The asset tab's date filter asks for the period's profit and loss.
        host.findViewById<RadioButton>(R.id.rbThreeMonthNearly).performClick()
        assertTrue(waitForText(host, "4,321.5"))
    }

    @Test
    fun greyScalePageShowsTheServersProfitLoss() {
        answer("/dc/accountAnalysis/profitLoss", "{\"memberId\":1,\"weightedType\":1,\"allDayProfit\":\"4321.5\",\"dayProfitRatio\":\"0.012\"}")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AccountAnalysisTabFragmentGray.newInstance("1")).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        host.findViewById<RadioButton>(R.id.rbThreeMonthNearly).performClick()
        assertTrue(waitForText(host, "4,321.5"))
    }

    /**
     * Up to 300 rounds of a looper idle, a check and a 50 ms sleep, about 15 s; it returns true on
     * the first match and false on timeout. The idle comes first so that posted responses reach
     * the views before each check.
     */
    private fun waitForText(host: FragmentActivity, text: String): Boolean {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(host.window.decorView, text)) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * contentEquals also compares styled text.
     */
    private fun findText(view: View, text: String): View? {
        if (view is TextView && text.contentEquals(view.text)) return view
        return (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }
    }

    /**
     * Matches by substring, and only in views that are shown, so text on hidden views does not
     * count.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
