package com.dordevo.post.post.ds

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import brokerserver.BrokerServer
import com.dordevo.app_core.guide.novice.NoviceActivity
import com.dordevo.app_core.main.MainActivity
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.LoginUI
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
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
 * The long-post editor's trade notes (data folder `broker/trade`): from the community's post entry, after the SMS login
 * and the trade password, the positions list and the single-stock share each list the account's holding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class DeepSharePickerTest {
    companion object {
        private var server: BrokerServer? = null

        /** Before the Application is made, as the start command does, so every client the app builds uses the stand-in. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(DeepSharePickerTest::class.java.getResource("/broker/trade")!!.toURI()), 0, 0).pointApp()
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

    @After
    fun logOut() {
        HSUserManager.logout()
        LoginStateUtil.postLogout()
        TransLoginDataManager.clearLogin()
        host.run(1.0)
    }

    /** The views of the windows, shown or not (a pager's page drawn off its place, a strip's end), top window first. */
    private fun all(v: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (v.visibility != View.VISIBLE) return out
        out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) all(v.getChildAt(i), out)
        return out
    }

    private fun byId(name: String): View? = host.windows().reversed().asSequence()
        .mapNotNull { w -> all(w).firstOrNull { it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name } }
        .firstOrNull()

    /**
     * Runs until the view shows (or, not shown, is there: the post page's tool bar runs off the screen's edge), drawing
     * frames as a device does (a pager's page change scrolls while it is drawn).
     */
    private fun waitForId(name: String, shown: Boolean = true): View {
        for (i in 0 until 150) {
            val v = byId(name)
            if (v != null && (!shown || v.getGlobalVisibleRect(Rect()))) return v
            host.top()?.window?.decorView?.let { r -> runCatching { r.draw(Canvas(Bitmap.createBitmap(r.width, r.height, Bitmap.Config.ARGB_8888))) } }
            host.run(0.1)
        }
        throw AssertionError("no $name on ${host.top()}: ${host.visibleTexts()}")
    }

    private fun waitFor(vararg texts: String): List<String> {
        for (i in 0 until 100) { if (texts.all { it in host.visibleTexts() }) break; host.run(0.1) }
        return host.visibleTexts()
    }

    private fun dp(dp: Int) = (dp * host.app.resources.displayMetrics.density).toInt()

    @Test
    fun thePositionsAndSingleSharePickersListTheHolding() {
        host.launchApp()
        for (i in 0 until 300) { if (host.top() is MainActivity) break; host.run(0.1) }
        host.open(LoginUI::class.java.name, emptyMap())
        byId("cb_login_protocol")!!.performClick()
        (byId("account_num") as EditText).setText("13800138000")
        (byId("et_logininput_authcode") as EditText).setText("123456")
        byId("loginbtn")!!.performClick()
        for (i in 0 until 200) { if (host.top() is MainActivity && HSUserManager.token.isNotEmpty()) break; host.run(0.1) }
        host.run(3.0) // the main screen is started again for the new user

        // The community's post entry, its sheet's long post, and the editor's trade notes button.
        host.selectTab("dynamic")
        host.run(2.0)
        assertTrue(host.click("Tab social"))
        waitForId("layerPost").performClick()
        host.run(2.0)
        if (host.top() is NoviceActivity) assertTrue(host.click("Skip"))
        waitForId("ivLongText").performClick()
        waitForId("longTextbutton", shown = false).performClick()
        waitForId("deepShareButton").performClick()
        // The trade password the notes ask for first; the notes' panel then opens.
        val password = waitForId("cm_edit_input") as EditText
        for (i in 1..6) password.setText("123456".substring(0, i))
        waitFor("Sc text edit share position list")
        assertTrue(host.visibleTexts().toString(), host.click("Sc text edit share position list"))
        var texts = waitFor("Tencent", "330.00")
        assertNull(host.failure)
        assertTrue(texts.toString(), "00700.HK" in texts && "300.00" in texts && "330.00" in texts && "+10.00%" in texts)
        // The name stands 10dp after its check box.
        assertEquals(dp(10), waitForId("tvStockName").left - waitForId("cbSelect").right)

        host.top()!!.onBackPressed()
        host.run(2.0)
        assertTrue(host.visibleTexts().toString(), host.click("Sc text edit share single"))
        texts = waitFor("Tencent", "+6,000.00")
        assertNull(host.failure)
        assertTrue(texts.toString(), "00700.HK" in texts && "+6,000.00" in texts && "+10.00%" in texts)
        // No check box here: the name starts the row.
        assertEquals(0, waitForId("tvStockName").left)
    }
}
