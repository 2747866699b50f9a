package com.dordevo.trade.order.orderlist.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.ui.StockAccountFragment
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.MemberInfo
import com.hs.kmp.biz.trade.tradelogin.handler.TransLoginDSLStep
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Paths

/**
 * The stock account's orders tab lists the stand-in's orders (data folder `broker/trade`); the pending one is
 * cancelled (`/stock/cancelEntrust`) and, with its quick "+", raised one tick (`/stock/modifyEntrust`), each after
 * its confirmation dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StockOrdersTest {
    companion object {
        private var server: BrokerServer? = null
        private val SERVICES = listOf("Main", "Quotation", "GlobalQuotation", "Gateway", "Trade", "Finance", "Fintools", "UBA", "ExtPlatform", "ExtNews")

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(StockOrdersTest::class.java.getResource("/broker/trade")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /** What the stand-in prints of each request it gets (its log line, the body URL-decoded). */
    private val printed = java.io.ByteArrayOutputStream()
    private val console = System.out

    @org.junit.Before
    fun listen() {
        System.setOut(java.io.PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { console.write(b); synchronized(printed) { printed.write(b) } }
        }, true))
    }

    private fun sent(path: String): String? = synchronized(printed) { printed.toString() }.lines()
        .firstOrNull { it.startsWith("HTTP POST $path ") }?.let { java.net.URLDecoder.decode(it, "UTF-8") }

    @After
    fun logOut() {
        System.setOut(console)
        TransLoginDataManager.clearLogin()
        HSUserManager.currentUser = null
    }

    @Test
    fun ordersListCancelAndModify() {
        // The shared layer takes its domains at the JVM's first app start (and other tests replace them): all to this stand-in.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to SERVICES.associateWith { "" }) }
        HSUserManager.currentUser = HSUserBean(sid = "sid1", autoLoginToken = "tok1",
            memberInfo = MemberInfo(memberId = "m1001", stockAccount = "88001", status = "6", hkFundAccStatus = "12"))
        runBlocking { TransLoginDSLStep(LoginUIStyle.OVERLAYOUT, null, null).requestForLogin(UserInputData.forPassword("123456")) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, StockAccountFragment.newInstance("K")).commitNow()
        val root = activity.window.decorView
        // the tab's title carries the order count; the stand-in answers none, so it keeps its placeholder
        waitFor { find(root, "Ts tab order -/-") != null }
        find(root, "Ts tab order -/-")!!.performClick()
        waitFor { find(root, "HSBC") != null }
        // a swipe up over the list takes the account header away and brings the orders up
        swipeUp(root)
        waitFor { find(root, "HSBC") != null && find(root, "Tencent") != null }

        // the pending order: tap it, then its cancel button, then confirm
        find(root, "Tencent")!!.performClick()
        waitFor { find(root, "Cancel") != null }
        find(root, "Cancel")!!.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        find(ShadowDialog.getLatestDialog().window!!.decorView, "Btn ok")!!.performClick()
        waitFor { sent("/stock/cancelEntrust") != null }
        assertTrue(sent("/stock/cancelEntrust")!!.contains("\"entrustId\":\"E1001\""))

        // its quick "+": the price one tick up, confirmed
        find(find(root, "Tencent")!!.parentRow(), "+")!!.performClick()
        waitFor { (ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.contentTV)?.text ?: "").contains("320.200") }
        find(ShadowDialog.getLatestDialog().window!!.decorView, "Confirm change")!!.performClick()
        waitFor { sent("/stock/modifyEntrust") != null }
        activity.finish()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sent("/stock/modifyEntrust")!!.contains("\"entrustPrice\":\"320.200\""))
    }

    private fun swipeUp(root: View) {
        val t = android.os.SystemClock.uptimeMillis()
        val x = root.width / 2f
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, root.height - 100f, 0))
        for (k in 1..10) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 16L, android.view.MotionEvent.ACTION_MOVE, x, root.height - 100f - k * 100f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, root.height - 1100f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        assertTrue("timed out", done())
    }

    /** The clickable view holding a text on screen, as a tap finds it. */
    private fun find(view: View, text: String): View? {
        if (!view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect())) return null
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        if (view is TextView && view.text.toString() == text) {
            var v: View = view
            while (!v.isClickable && v.parent is View) v = v.parent as View
            return v
        }
        return null
    }

    private fun View.parentRow(): View {
        var v: View = this
        while (v.findViewById<View>(R.id.addView) == null) v = v.parent as View
        return v
    }
}
