package com.dordevo.trade.tradetab

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import app.registry.ServiceRegistry
import brokerserver.BrokerServer
import com.dordevo.trade.R
import com.dordevo.trade.openaccount.TransOpenForH5Fragment
import com.dordevo.trade.tradelogin.login.ui.TradeLoginFragment
import com.draledor.stock.ui.usercenter.LoginUI
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/**
 * The transaction tab as a new user meets it (data folder `broker/trade`): logged out it holds the open-account
 * page; after the SMS-code login on the login screen (its member carries flags) the tab (built again, as the main
 * screen is after a login) asks for the trade password with its boxes on screen; the six digits log in to the
 * stand-in and the HK stock account shows.
 */
@RunWith(RobolectricTestRunner::class)
class TradeTabLoginPathTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(TradeTabLoginPathTest::class.java.getResource("/broker/trade")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @After
    fun logOut() {
        HSUserManager.currentUser = null
        TransLoginDataManager.clearLogin()
    }

    @Test
    fun loggedOutTabToTradeLoginToStockAccount() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var tab = showTab(activity)
        assertTrue(page(tab) is TransOpenForH5Fragment)

        AppConfig.isDebugMode = true // what the splash sets: the login screen follows a normal start
        val ui = Robolectric.buildActivity(LoginUI::class.java).setup().get()
        ui.findViewById<View>(R.id.cb_login_protocol).performClick()
        ui.findViewById<EditText>(R.id.account_num).setText("13800138000")
        ui.findViewById<EditText>(R.id.et_logininput_authcode).setText("123456")
        ui.findViewById<View>(R.id.loginbtn).performClick()
        waitFor { HSUserManager.token.isNotEmpty() }

        activity.supportFragmentManager.beginTransaction().remove(tab).commitNow()
        tab = showTab(activity)
        waitFor { page(tab)?.childFragmentManager?.findFragmentByTag("transLogin") != null }
        val login = page(tab)!!.childFragmentManager.findFragmentByTag("transLogin")
        assertTrue("${page(tab)} ${page(tab)?.childFragmentManager?.fragments}", login is TradeLoginFragment)
        val boxes = login!!.requireView().findViewById<ViewGroup>(R.id.cm_lin_input)
        assertTrue("password boxes off screen", boxes.getGlobalVisibleRect(Rect()) && boxes.childCount == 6)
        // nothing ends the page's loading view: it must not cover the page from the start
        assertTrue("still loading", !login.requireView().findViewById<View>(R.id.loadingView).isShown)

        val edit = login.requireView().findViewById<EditText>(R.id.cm_edit_input)
        for (i in 1..6) edit.setText("123456".substring(0, i))
        val root = activity.window.decorView
        waitFor { texts(root).contains("Tencent") }
        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("50,000.00", "66,000.00", "Tencent", "00700")))
    }

    private fun showTab(activity: FragmentActivity): Fragment {
        val tab = ServiceRegistry.getInstance().lookup("/trade").launchClass.getDeclaredConstructor().newInstance() as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor { page(tab) != null }
        return tab
    }

    private fun page(tab: Fragment): Fragment? =
        tab.childFragmentManager.findFragmentByTag("trade_container_gray")?.childFragmentManager?.fragments?.firstOrNull()

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown || view.width == 0 || view.height == 0 -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
