package com.dordevo.stock.watchlist.guide

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.stock.watchlist.new_.widget.HeadFunctionView
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.LoginUI
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths

/**
 * The watchlist's guide to the new view (its pages 3 to 5) for a user the server's white list lets try it (biz 73),
 * logged in by SMS code from the app's start with the data folder `broker/watchguide` (a watchlist with one stock). It
 * logs in from a whole app start: a JVM of its own (profile apart).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class WatchlistGuideTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(WatchlistGuideTest::class.java.getResource("/broker/watchguide")!!.toURI()), 0, 0).pointApp()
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

    private fun views(root: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (root.visibility != View.VISIBLE) return out
        if (root is ViewGroup) for (i in root.childCount - 1 downTo 0) views(root.getChildAt(i), out)
        if (root.getGlobalVisibleRect(Rect())) out.add(root)
        return out
    }

    private fun byId(name: String): View? = host.windows().reversed().asSequence()
        .mapNotNull { w -> views(w).firstOrNull { it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name } }
        .firstOrNull()

    private fun byText(text: String): View? = host.windows().reversed().asSequence()
        .mapNotNull { w -> views(w).firstOrNull { it is TextView && it.text.toString().trim() == text } }
        .firstOrNull()

    private fun waitFor(seconds: Double, done: () -> Boolean): Boolean {
        var t = 0.0
        while (t < seconds && !done()) { host.run(0.2); t += 0.2 }
        return done()
    }

    private fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]

    @Test
    fun theGuidesUnlockPagesShowUnderTheWatchlistsHead() {
        host.launchApp()
        assertTrue(waitFor(60.0) { host.top() is MainActivity })
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() }) }
        host.open(LoginUI::class.java.name, emptyMap())
        byId("cb_login_protocol")!!.performClick()
        (byId("account_num") as EditText).setText("61234567")
        (byId("et_logininput_authcode") as EditText).setText("123456")
        byId("loginbtn")!!.performClick()
        assertTrue("logged in", waitFor(20.0) { host.top() is MainActivity && HSUserManager.token.isNotEmpty() })
        host.selectTab("quotes")
        // The watchlist with its stock shows the guide's first page; "Try it" goes on to the pages of the new view.
        assertTrue(host.visibleTexts().toString(), waitFor(20.0) { byText("Try it") != null })
        val head = StartApp.Host.find(host.top()!!.window.decorView, HeadFunctionView::class.java)!!
        byText("Try it")!!.performClick()
        for (description in listOf("Guide watch description2", "Guide watch description3", "Guide watch description4")) {
            assertTrue(host.visibleTexts().toString(), waitFor(2.0) { byText(description) != null })
            // The page's picture and text stand where the watchlist's head is on screen.
            val center = byId("layoutCenter")!!
            assertTrue("${top(center)} ${top(head)}", Math.abs(top(center) - top(head)) <= 1 && center.height > 0 && center.width > 0)
            if (description != "Guide watch description4") byText("Next")!!.performClick()
        }
        assertTrue(host.visibleTexts().toString(), byText("Transfer eye") != null)
        byText("Know")!!.performClick()
        host.run(0.5)
        assertTrue(host.visibleTexts().toString(), byText("Guide watch description4") == null)
    }
}
