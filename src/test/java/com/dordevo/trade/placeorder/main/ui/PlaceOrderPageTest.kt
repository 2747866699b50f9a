/*
 * Drives TransBuyActivity's order page from login to a sent order and checks the request it
 * produces. A BrokerServer built on the broker/placeorder resources runs for the whole class. The
 * single test logs in, opens the page, picks an order type from its popup, types price and
 * quantity, taps sell and confirms the dialog. It then waits until captured console output holds
 * the entrust POST line, and asserts that line's JSON fields only after System.out and the user
 * state are restored. The tap, text and run helpers simulate a finger, a text lookup and the
 * passing of time.
 */
package com.dordevo.trade.placeorder.main.ui

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.trade.R
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.MemberInfo
import com.hs.kmp.biz.trade.tradelogin.handler.TransLoginDSLStep
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.ui.LoginUIStyle
import com.hs.kmp.biz.trade.tradelogin.ui.UserInputData
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.nio.file.Paths
import java.time.Duration

/**
 * Place order: the new order shows its default type (enhanced limit order), another type is picked from its list, price and
 * quantity typed, a tap on "sell" (inside the clickable clSell with its price), the confirmation dialog, confirm:
 * `/stock/entrust` reaches the stand-in with the typed values and the picked type (data folder `broker/placeorder`).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class PlaceOrderPageTest {
    /**
     * One server serves the whole class: it starts before the first test and closes after the
     * last.
     */
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // getResource returns null when the broker/placeorder folder is missing from the test
            // classpath, so the !! fails class setup there. The server field holds whatever
            // pointApp() returns.
            server = BrokerServer(Paths.get(PlaceOrderPageTest::class.java.getResource("/broker/placeorder")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            // Clearing both broker.* properties leaves nothing from this class behind for later
            // classes run in the same JVM.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun typedOrderIsConfirmedAndReachesTheStandIn() {
        // Every byte written to System.out from here on also lands in printed, which is how the
        // test learns that the entrust request went out.
        val printed = ByteArrayOutputStream()
        val out = System.out
        // The autoflushing PrintStream wraps a Tee, so output still reaches the console while the
        // buffer records it. The original stream is kept in out so it can be restored.
        System.setOut(PrintStream(Tee(out, printed), true))
        // The finally block restores System.out and logs out even when a step inside throws, so no
        // user or redirected stream leaks into later tests.
        try {
            AppConfig.isDebugMode = true // what Loading.onCreate sets
            HSUserManager.currentUser = HSUserBean(sid = "sid1", autoLoginToken = "tok1",
                memberInfo = MemberInfo(memberId = "m1001", stockAccount = "88001", status = "6", hkFundAccStatus = "12"))
            // trade login (the order page closes without it): the password login against the stand-in's /stock/login
            runBlocking { TransLoginDSLStep(LoginUIStyle.OVERLAYOUT, null, null).requestForLogin(UserInputData.forPassword("123456")) }
            val intent = Intent(RuntimeEnvironment.getApplication(), TransBuyActivity::class.java)
                .putExtra("data_type", 10000).putExtra("stock_code", "00700").putExtra("stock_name", "Acme")
            // setup() takes the activity through create, start and resume so its views exist.
            // run(20) then gives 2 s of looper time for the page to load.
            val page = Robolectric.buildActivity(TransBuyActivity::class.java, intent).setup().get()
            run(20)
            // the order type of a new HK order: the enhanced limit order, on screen; a tap lists the others
            tap(page, text(page.window.decorView, "Enhanced limit order")!!)
            run(2)
            // The type list opens in a PopupWindow outside the page's view tree, so the option is
            // searched in the latest popup's content view instead.
            val auctionLimit = text(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "Auction limit order")!!
            // The label itself need not be clickable: the walk climbs its parents to the first
            // clickable view and clicks it. For example, a TextView inside a clickable row yields
            // the row.
            generateSequence<View>(auctionLimit) { it.parent as? View }.first { it.isClickable }.performClick()
            run(2)
            page.findViewById<EditText>(R.id.priceET).setText("380")
            page.findViewById<EditText>(R.id.et_count).setText("100")
            // Five ticks (500 ms of looper time) let any work posted by the typing run before sell
            // is tapped.
            run(5)
            // a finger on the "sell" label: the touch reaches the clickable container it sits in
            tap(page, page.findViewById(R.id.btn_sellOut))
            run(20)
            // getLatestDialog returns null when no dialog was shown; the assertion reports that as
            // no confirmation.
            val confirm = ShadowDialog.getLatestDialog()
            assertTrue("no confirmation", confirm != null && confirm.isShowing)
            confirm.findViewById<View>(R.id.diaBtnRight).performClick()
            // Waits up to 100 ticks for the request line and stops early once it appears. If it
            // never appears, first() below throws NoSuchElementException.
            for (i in 0 until 100) {
                run(1)
                if (printed.toString().contains("HTTP POST /stock/entrust")) break
            }
        } finally {
            System.setOut(out)
            HSUserManager.currentUser = null
            TransLoginDataManager.clearLogin()
        }
        // The logged line is URL-decoded first so the quotes and colons of its JSON body match as
        // plain characters.
        val request = java.net.URLDecoder.decode(
            printed.toString().lines().first { it.startsWith("HTTP POST /stock/entrust") }, "UTF-8")
        assertTrue(request, request.contains("\"stockCode\":\"00700\"") && request.contains("\"entrustAmount\":\"100\""))
        // entrustPrice is matched only up to 380, so 380, 380.0 and 380.000 all pass.
        assertTrue(request, request.contains("\"entrustPrice\":\"380") && request.contains("\"entrustBs\":2"))
        assertTrue(request, request.contains("\"entrustType\":0")) // the auction limit order
    }

    /**
     * Sends a DOWN then an UP at the view's centre in window coordinates through the decor view,
     * so the touch goes wherever the hierarchy routes it. For example, a view at (40, 100) sized
     * 80x20 is touched at (80, 110). The size check rejects views that were never laid out.
     */
    private fun tap(page: android.app.Activity, view: View) {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        assertTrue("$view has no size", view.width > 0 && view.height > 0)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // obtain takes each event from a pool, so it is recycled right after dispatch.
            val event = MotionEvent.obtain(0, 0, action, x, y, 0)
            page.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /**
     * Depth-first search, in child order, for the first shown TextView whose text equals the
     * string exactly. isShown also checks ancestors, so nothing under a hidden parent matches;
     * null means no match anywhere.
     */
    private fun text(view: View, text: String): TextView? = when {
        view is TextView && view.isShown && text.contentEquals(view.text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Each tick advances the main looper's clock 100 ms, running whatever became due. It then
     * sleeps 50 ms of real time so background threads can post their results, so n ticks cover
     * n*100 ms of looper time.
     */
    private fun run(ticks: Int) {
        repeat(ticks) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /**
     * Only the single-byte write is overridden, so multi-byte writes arrive here one byte at a
     * time. Writes to b lock the same monitor that ByteArrayOutputStream's own methods, including
     * toString, use.
     */
    private class Tee(private val a: OutputStream, private val b: OutputStream) : OutputStream() {
        override fun write(c: Int) {
            a.write(c)
            synchronized(b) { b.write(c) }
        }
    }
}
