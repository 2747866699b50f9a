package com.dordevo.stock.watchlist.group

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.util.GroupUtil
import com.draledor.activity.CommonActivity
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.LoginUI
import com.hs.kmp.biz.login_vb.HSUserManager
import org.junit.After
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths

/**
 * The watchlist job with the start's data folder `broker/watchlist`, logged in by SMS code: the first stock
 * added from the suggestions shows with its quote, under the column header's row; a group is created (an empty name refused) and renamed in
 * the group manager; the stock is removed on its edit page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone's screen: the suggestions' Add button is below the default one's fold
class WatchlistEditJobTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val folder = Paths.get(WatchlistEditJobTest::class.java.getResource("/broker/watchlist")!!.toURI())
            server = BrokerServer(folder, 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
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

    /** Visible views, depth first, later children before earlier ones (the one drawn on top first). */
    private fun views(root: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (root.visibility != View.VISIBLE) return out
        if (root is ViewGroup) for (i in root.childCount - 1 downTo 0) views(root.getChildAt(i), out)
        if (root.getGlobalVisibleRect(Rect())) out.add(root)
        return out
    }

    /** The first view on screen (top window first) with that text, or its clickable parent. */
    private fun byText(text: String): View? {
        for (window in host.windows().reversed()) {
            var v: View = views(window).firstOrNull { it is TextView && it.text.toString().trim() == text } ?: continue
            while (!v.isClickable && v.parent is View) v = v.parent as View
            return v
        }
        return null
    }

    private fun byId(name: String): View? = host.windows().reversed().asSequence()
        .mapNotNull { w -> views(w).firstOrNull { it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name } }
        .firstOrNull()

    private fun waitFor(seconds: Double, done: () -> Boolean): Boolean {
        var t = 0.0
        while (t < seconds && !done()) { host.run(0.2); t += 0.2 }
        return done()
    }

    @Test
    fun addFirstStockThenGroupsThenRemove() {
        GroupUtil.setRecommendSuppressed(false)
        host.launchApp()
        assertTrue(waitFor(60.0) { host.top() is MainActivity })
        // The shared layer keeps the URLs of the JVM's first start, and an earlier test may have left one service only:
        // every service of the current environment at this stand-in.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() }) }

        host.open(LoginUI::class.java.name, emptyMap())
        byId("cb_login_protocol")!!.performClick()
        (byId("account_num") as EditText).setText("61234567")
        (byId("et_logininput_authcode") as EditText).setText("123456")
        byId("loginbtn")!!.performClick()
        assertTrue("logged in", waitFor(20.0) { host.top() is MainActivity && HSUserManager.token.isNotEmpty() })
        host.run(3.0) // the main screen is started again for the new user

        host.selectTab("quotes")
        assertTrue(waitFor(20.0) { "Popular stocks to watch" in host.visibleTexts() })
        assertTrue(host.visibleTexts().toString(), waitFor(10.0) { byText("Add") != null })
        byText("Add")!!.performClick()
        // The first stock: its row with the stand-in's quote (price of /hq/querySelectionDetailByCodes).
        assertTrue(host.visibleTexts().toString(), waitFor(20.0) { "320.400" in host.visibleTexts() })
        byId("diaBtnLeft")?.performClick()
        // The column header: its sort labels stand in one row, above the stock's row.
        host.run(0.5)
        val (price, change, row) = listOf("Price", "Chg%", "Acme Holdings").map { text -> byText(text)!!.let { IntArray(2).apply { it.getLocationOnScreen(this) }[1] to it.height } }
        assertTrue("$price $change $row", price.first + price.second / 2 == change.first + change.second / 2 && change.first + change.second <= row.first)

        byId("optional_edit")!!.performClick()
        assertTrue(waitFor(5.0) { byText("New group") != null })
        byText("New group")!!.performClick()
        host.run(0.5)
        byText("Confirm")!!.performClick()
        host.run(0.5)
        // No name: refused, the dialog stays with its input.
        val nameInput = host.windows().last().let { w -> views(w).first { it is EditText } as EditText }
        assertEquals(4, WatchList.getAllGroups().size)
        nameInput.setText("Tech")
        byText("Confirm")!!.performClick()
        assertTrue(waitFor(10.0) { WatchList.getAllGroups().any { it.groupName == "Tech" } })

        byId("tvOptionEditor")!!.performClick()
        host.run(0.5)
        byText("Tech")!!.performClick()
        host.run(0.5)
        (byId("new_group_edit") as EditText).setText("Tech Stocks")
        byText("Confirm")!!.performClick()
        assertTrue(waitFor(10.0) { "Tech Stocks" in host.visibleTexts() })
        assertEquals("101", WatchList.getAllGroups().first { it.groupName == "Tech Stocks" }.groupID)

        // The stock's edit page, from its row's menu, with the stock checked: remove it.
        assertTrue(byText("Acme Holdings")!!.performLongClick())
        host.run(0.5)
        byText("Watchlist settings")!!.performClick()
        assertTrue(waitFor(10.0) { host.top() is CommonActivity })
        host.run(1.0)
        val delete = byId("delete_optioanl")
        assertNotNull(host.visibleTexts().toString(), delete)
        delete!!.performClick()
        host.run(0.5)
        byText("Confirm")!!.performClick()
        assertTrue(waitFor(10.0) { WatchList.getStocks("0").isEmpty() })
        host.top()!!.onBackPressed()
        assertTrue(waitFor(10.0) { host.top() is MainActivity })
        assertTrue(host.visibleTexts().toString(), waitFor(5.0) { "320.400" !in host.visibleTexts() })
    }
}
