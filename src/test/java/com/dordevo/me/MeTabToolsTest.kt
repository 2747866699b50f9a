/*
 * Serves the broker/me resource folder through a BrokerServer started once for the class. Each
 * test launches the full app with StartApp.Host and goes to the Me tab, either as a guest or after
 * an SMS login through LoginUI. The guest test waits for the banner texts. The logged-in test
 * opens My alerts, waits for a RemindlistTabFragment and the alert row's texts, and goes back. It
 * then opens My quotes and checks the web page's url extra. logOut runs after each test so the
 * login and the top activity don't carry into the next one.
 */
package com.dordevo.me

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.draledor.activity.CommonActivity
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.remind.RemindlistTabFragment
import com.draledor.stock.ui.usercenter.LoginUI
import com.draledor.stock.ui.webview.BridgeWebViewUI
import com.hs.kmp.biz.login_vb.HSUserManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths

/**
 * The Me tab with the data folder `broker/me`: the server's marketing banner shows under the features; logged in by SMS
 * code, "My alerts" opens all alerts, each stock with its alert, its type and how often it is sent, and "My quotes"
 * opens its web page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class MeTabToolsTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(MeTabToolsTest::class.java.getResource("/broker/me")!!.toURI()), 0, 0).pointApp()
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

    private fun waitFor(seconds: Double, done: () -> Boolean): Boolean {
        var t = 0.0
        while (!done()) { if (t >= seconds) return false; host.run(0.2); t += 0.2 }
        return true
    }

    /**
     * Searches the host's windows from the last one back and returns the first match that is on
     * screen. A view in a window above therefore wins over one below it, and off-screen copies are
     * skipped. It returns null when no match is visible.
     */
    private fun byId(name: String): View? {
        val id = host.app.resources.getIdentifier(name, "id", host.app.packageName)
        return host.windows().reversed().firstNotNullOfOrNull { w -> w.findViewById<View>(id)?.takeIf { it.getGlobalVisibleRect(Rect()) } }
    }

    private fun startOnMeTab(loggedIn: Boolean) {
        host.launchApp()
        assertTrue(waitFor(60.0) { host.top() is MainActivity })
        if (loggedIn) {
            // Login is opened directly by class name, not through the Me tab.
            host.open(LoginUI::class.java.name, emptyMap())
            byId("cb_login_protocol")!!.performClick()
            (byId("account_num") as EditText).setText("51234567")
            (byId("et_logininput_authcode") as EditText).setText("123456")
            byId("loginbtn")!!.performClick()
            // Both conditions are required, because the main screen alone could still belong to
            // the guest.
            assertTrue("logged in", waitFor(20.0) { host.top() is MainActivity && HSUserManager.token.isNotEmpty() })
            host.run(3.0) // the main screen is started again for the new user
        }
        host.selectTab("me")
        host.run(1.0)
    }

    @Test
    fun theMarketingBannerShows() {
        startOnMeTab(loggedIn = false)
        assertTrue(host.visibleTexts().toString(), waitFor(10.0) { host.visibleTexts().containsAll(listOf("Complete your profile", "Choose a nickname and a photo")) })
    }

    @Test
    fun myAlertsAndMyQuotesOpenTheirPages() {
        startOnMeTab(loggedIn = true)
        assertTrue(host.visibleTexts().toString(), waitFor(10.0) { host.click("我的提醒") })
        // RemindlistTabFragment is hosted inside a CommonActivity, so the check looks among that
        // activity's fragments rather than at the top activity's class.
        assertTrue(waitFor(10.0) { (host.top() as? CommonActivity)?.supportFragmentManager?.fragments?.any { it is RemindlistTabFragment } == true })
        assertTrue(host.visibleTexts().toString(), waitFor(10.0) {
            // The frequency line is expected as the every-time label, then " | ", then the row's
            // extra text from the server's data.
            host.visibleTexts().containsAll(listOf(host.app.getString(R.string.remind_alltitile), "Harbour Bank", "58.000",
                host.app.getString(R.string.remindname_2), host.app.getString(R.string.remind_freq_every_time) + " | add more"))
        })
        host.top()!!.onBackPressed()
        assertTrue(waitFor(5.0) { host.top() is MainActivity })

        assertTrue(host.visibleTexts().toString(), host.click("我的行情"))
        assertTrue(waitFor(10.0) { host.top() is BridgeWebViewUI })
        // The page is checked by the url extra it was opened with, without loading any web
        // content.
        assertEquals("https://h5.broker.example/vip/my-quotes/", host.top()!!.intent.getStringExtra("url"))
    }
}
