package app.screens

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.LoginUI
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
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
 * The watchlist's group sheet (the button beside the group tabs), logged in by SMS code from the app's start with the data
 * folder `broker/crawl`. It logs in from a whole app start and waits for what the login sets off: a JVM of its own (profile apart).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class WatchlistGroupSheetTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(WatchlistGroupSheetTest::class.java.getResource("/broker/crawl")!!.toURI()), 0, 0).pointApp()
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

    private fun rect(v: View) = Rect().also { v.getGlobalVisibleRect(it) }

    @Test
    fun theGroupSheetShowsTheGroupsOnItsOwnGroundApartFromEachOther() {
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        HSAppUrl.urlMap = HSAppUrl.urlMap?.mapValues { (_, urls) -> urls.mapValues { server!!.httpUrl() } }
        // A guest's tap on the group button asks for the login.
        byId("optional_edit")!!.performClick()
        host.run(1.0)
        assertTrue(host.top().toString(), host.top() is LoginUI)
        byId("cb_login_protocol")!!.performClick()
        (byId("account_num") as EditText).setText("61234567")
        (byId("et_logininput_authcode") as EditText).setText("123456")
        byId("loginbtn")!!.performClick()
        for (i in 0 until 200) { if (host.top() is MainActivity && HSUserManager.token.isNotEmpty()) break; host.run(0.1) }
        host.run(3.0)
        byId("optional_edit")!!.performClick()
        for (i in 0 until 50) { if ("New group" in host.visibleTexts()) break; host.run(0.1) }
        val grid = byId("optional_manager_recycler")
        assertNotNull(host.visibleTexts().toString(), grid)
        // The sheet's window is transparent: its layout gives the ground the page would show through.
        val sheet = grid!!.parent as View
        assertNotNull("the sheet has no background", sheet.background)
        val edit = byId("tvOptionEditor")!!
        val close = byId("btn_close")!!
        val groups = views(grid).filter { it is TextView && it.text.toString() in listOf("All", "HK", "US", "CN") }
        assertTrue(groups.size == 4 && grid.width >= sheet.width / 2)
        for (v in groups + close) assertFalse("${(v as? TextView)?.text ?: "close"} under Edit", Rect.intersects(rect(v), rect(edit)))
    }
}
