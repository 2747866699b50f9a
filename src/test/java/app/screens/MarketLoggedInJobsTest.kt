package app.screens

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.screener.StockSelectionIndexUI
import com.dordevo.screener.StockSelectionListUI
import com.dordevo.warrant.ui.WarrantTotalTradeUI
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.LoginUI
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.StartApp
import java.nio.file.Files
import java.nio.file.Paths

/**
 * Market jobs from the app's start with the data folder `broker/market`, logged in by SMS code where the job asks for it:
 * Market Edit's move-to-top (the market page then opens on the moved tab; the all-US list at its foot), the Explore tab's
 * cards without the loading state under them, the ETF page's period sort, the screener's save, the warrant turnover pie.
 * Drawn with native graphics, as the start runner draws (the pie decodes its centre icon): a JVM of its own (profile apart).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MarketLoggedInJobsTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(MarketLoggedInJobsTest::class.java.getResource("/broker/market")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    private val host = StartApp.Host()

    /** Logged out as the app does it, so a later test in the JVM starts as a guest. */
    @After
    fun logOut() {
        HSUserManager.logout()
        LoginStateUtil.postLogout()
        host.run(1.0)
        host.top()?.finish()
        host.run(0.1)
    }

    private fun started() {
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        // The shared layer keeps the URLs of the JVM's first start: every service at this stand-in.
        HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
    }

    private fun loggedIn() {
        started()
        host.open(LoginUI::class.java.name, emptyMap())
        byId("cb_login_protocol")!!.performClick()
        (byId("account_num") as EditText).setText("61234567")
        (byId("et_logininput_authcode") as EditText).setText("123456")
        byId("loginbtn")!!.performClick()
        for (i in 0 until 200) { if (host.top() is MainActivity && HSUserManager.token.isNotEmpty()) break; host.run(0.1) }
        assertTrue("logged in", HSUserManager.token.isNotEmpty())
        host.run(3.0) // the main screen is started again for the new user
    }

    private fun views(root: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (root.visibility != View.VISIBLE) return out
        if (root is ViewGroup) for (i in root.childCount - 1 downTo 0) views(root.getChildAt(i), out)
        if (root.getGlobalVisibleRect(Rect())) out.add(root)
        return out
    }

    private fun byId(name: String): View? = host.windows().reversed().asSequence()
        .mapNotNull { w -> views(w).firstOrNull { it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name } }
        .firstOrNull()

    /** The view drawn on top with this text (top window first, later children first). */
    private fun byText(text: String): View? = host.windows().reversed().asSequence()
        .mapNotNull { w -> views(w).firstOrNull { it is TextView && it.text.toString().trim() == text } }
        .firstOrNull()

    /** Taps the view with this text, or its clickable parent, as a finger does. */
    private fun tap(text: String): Boolean {
        var v = byText(text) ?: return false
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        host.run(0.5)
        return true
    }

    private fun waitFor(vararg texts: String): List<String> {
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; host.run(0.1) }
        return host.visibleTexts()
    }

    /** Market Edit: the row of this tab's move-to-top button, then back to the market page. */
    private fun movedToTop(tab: String) {
        host.selectTab("market")
        host.run(3.0)
        assertTrue(tap("Edit"))
        host.run(1.0)
        var row = byText(tab)!!
        val topId = row.resources.getIdentifier("image_top", "id", row.context.packageName)
        while (row.findViewById<View>(topId) == null) row = row.parent as View
        row.findViewById<View>(topId).performClick()
        host.run(0.5)
        host.top()!!.onBackPressed()
        host.run(3.0)
    }

    @Test
    fun moveToTopOpensTheMarketPageOnThatTabWithTheAllUsListAtItsFoot() {
        loggedIn()
        movedToTop("US")
        // The market page's tab strip starts with the moved tab, and its page shows: scrolled to its foot, the all-US list.
        val strip = host.visibleTexts()
        assertTrue(strip.toString(), strip.indexOf("US") in 0 until strip.indexOf("HK"))
        fun scrollers(v: View): List<NestedScrollView> = when {
            v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(Rect()) -> emptyList()
            v is NestedScrollView -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { scrollers(v.getChildAt(it)) }
            else -> emptyList()
        }
        scrollers(host.top()!!.window.decorView).forEach { it.scrollTo(0, it.getChildAt(0).height) }
        val texts = waitFor("Acme Robotics")
        assertTrue(texts.toString(), "All US stocks" in texts && "Acme Robotics" in texts && "+4.17%" in texts)
    }

    @Test
    fun theExploreTabShowsItsCardsWithoutTheLoadingStateUnderThem() {
        loggedIn()
        host.selectTab("market")
        val texts = waitFor("IPO radar")
        host.run(2.0)
        assertTrue(texts.toString(), "IPO radar" in texts)
        assertFalse(host.visibleTexts().toString(), "Loading…" in host.visibleTexts())
    }

    @Test
    fun theEtfPeriodSortOffersItsPeriods() {
        loggedIn()
        movedToTop("ETF")
        assertTrue(tap("Period"))
        val texts = waitFor("1 week")
        assertTrue(texts.toString(), listOf("Today", "1 week", "1 month", "3 months", "1 year", "Year to date").all { it in texts })
    }

    @Test
    fun theScreenersSaveDialogClosesOnceSaved() {
        loggedIn()
        host.open(StockSelectionIndexUI::class.java.name, emptyMap())
        waitFor("Market value")
        tap("Dialog tittle know")
        assertTrue(tap("Market value"))
        waitFor("Over 10B")
        assertTrue(tap("Over 10B"))
        assertTrue(tap("Cm btn save"))
        waitFor("Plan 5")
        assertTrue(host.visibleTexts().toString(), "Plan 5" in host.visibleTexts())
        assertTrue(tap("Btn ok"))
        host.run(3.0)
        // The saved plans' list opens, with no dialog left over it.
        assertTrue(host.top().toString(), host.top() is StockSelectionListUI)
        assertNull(byText("Btn ok"))
    }

    @Test
    fun theWarrantTurnoverPieIsDrawn() {
        started()
        host.open(WarrantTotalTradeUI::class.java.name, emptyMap())
        waitFor("12.5%")
        val png = Files.createTempFile("turnover", ".png").toFile()
        host.screenshot(png)
        assertNull(host.failure)
        assertTrue(host.visibleTexts().toString(), "12.5%" in host.visibleTexts())
        png.delete()
    }
}
