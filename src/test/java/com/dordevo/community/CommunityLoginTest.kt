package com.dordevo.community

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.settings.AccountManagerUI
import com.dordevo.settings.MeSettingFragment
import com.draledor.activity.CommonActivity
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.LoginUI
import com.draledor.stock.weibo.usercenter.comment.MyReceiveComments
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.ogaclejapan.smarttablayout.SmartTabLayout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.StartApp
import java.nio.file.Paths

/**
 * The community after an SMS login, with the stand-in's data folder `broker/community`: the community user the login
 * fetches names the account in the account switch list; the comments to me list their rows; the community's real-trade tab
 * (on for the account) shows its banner; the my-guess page, with no guesses, shows its empty note.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class CommunityLoginTest {
    companion object {
        private var server: BrokerServer? = null

        /** Before the Application is made, as the start command does, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(CommunityLoginTest::class.java.getResource("/broker/community")!!.toURI()), 0, 0).pointApp()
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
    }

    private fun views(root: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (root.visibility != View.VISIBLE || !root.getGlobalVisibleRect(Rect())) return out
        out.add(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) views(root.getChildAt(i), out)
        return out
    }

    private fun byId(name: String): View = host.windows().reversed().asSequence()
        .mapNotNull { w -> views(w).firstOrNull { it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name } }
        .first()

    private fun waitFor(vararg texts: String): List<String> {
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; host.run(0.1) }
        return host.visibleTexts()
    }

    /** From the app's start, the SMS login page, as a user logs in. */
    private fun loggedIn() {
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        // The shared layer keeps the URLs of the JVM's first start: every service of the current environment at this stand-in.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() }) }
        host.open(LoginUI::class.java.name, emptyMap())
        byId("cb_login_protocol").performClick()
        (byId("account_num") as EditText).setText("61234567")
        (byId("et_logininput_authcode") as EditText).setText("123456")
        byId("loginbtn").performClick()
        for (i in 0 until 200) { if (host.top() is MainActivity && HSUserManager.token.isNotEmpty()) break; host.run(0.1) }
        host.run(3.0) // the main screen is started again for the new user
    }

    /** Draws the screen once, as a device's frame does: a pager's page change scrolls while it is drawn. */
    private fun frame() {
        val root = host.top()!!.window.decorView
        runCatching { root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))) }
    }

    private fun page(type: Class<*>) =
        host.launch(CommonActivity.ActivityBuilder().setTargetClass(type).setTitleBar(false).createIntent(host.app))

    @Test
    fun theAccountSwitchListNamesTheCommunityUser() {
        loggedIn()
        page(MeSettingFragment::class.java)
        assertTrue(host.visibleTexts().toString(), host.click(host.app.getString(com.dordevo.settings.R.string.me_setting_row_accounts)))
        host.run(1.0)
        assertTrue(host.top().toString(), host.top() is AccountManagerUI)
        val texts = waitFor("Nora Swing")
        assertTrue(texts.toString(), "Nora Swing" in texts)
        assertNull(host.failure)
    }

    /** The dynamic tab's social page, its tab strip scrolled to the real-trade tab: the banner at the 46dp the tab gives it. */
    @Test
    fun theRealTradeTabShowsItsBanner() {
        loggedIn()
        host.selectTab("dynamic")
        host.run(2.0)
        assertTrue(host.click("Tab social"))
        val title = host.app.getString(R.string.sc_text_real_trade)
        fun tab(v: View): View? = if (v is TextView && v.text.toString() == title) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tab(g.getChildAt(it)) } }
        for (i in 0 until 100) { if (views(host.top()!!.window.decorView).any { it is SmartTabLayout && tab(it) != null }) break; frame(); host.run(0.1) }
        // the strip swiped to its end, where the real-trade tab is, and the tab tapped
        val strip = views(host.top()!!.window.decorView).first { it is SmartTabLayout && tab(it) != null } as SmartTabLayout
        strip.scrollTo(strip.getChildAt(0).width, 0)
        host.run(0.5)
        var v = tab(strip)!!
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        for (i in 0 until 100) { if ("Open an account in minutes" in host.visibleTexts()) break; frame(); host.run(0.1) }
        assertNull(host.failure)
        assertTrue(host.visibleTexts().toString(), "Open an account in minutes" in host.visibleTexts())
        assertEquals((46 * host.app.resources.displayMetrics.density).toInt(), byId("bannerCard").height)
    }

    /** The guess page's Mine, for a user with no guesses yet: the my-guess page shows its empty note under its header. */
    @Test
    fun myGuessesShowTheEmptyNote() {
        loggedIn()
        host.open("/community/guess_ups_downs", emptyMap())
        host.run(1.0)
        assertTrue(host.visibleTexts().toString(), host.click(host.app.getString(com.dordevo.community.R.string.my)))
        host.run(1.0)
        val empty = host.app.getString(com.dordevo.community.R.string.guess_rank_record_empty)
        val texts = waitFor(empty)
        assertNull(host.failure)
        assertTrue(texts.toString(), empty in texts)
    }

    @Test
    fun theCommentsToMeListTheirRows() {
        loggedIn()
        page(MyReceiveComments::class.java)
        val texts = waitFor("Kai Momentum", "What is your exit level?")
        assertNull(host.failure)
        assertTrue(texts.toString(), "Kai Momentum" in texts && "What is your exit level?" in texts)
    }
}
