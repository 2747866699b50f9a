/*
 * Drives TransBuyActivity in Robolectric against a BrokerServer that serves a copy of the
 * broker/placeorder resources. Requests are observed through standard output: each test copies
 * System.out into a buffer, and the helpers count printed lines that begin with "HTTP POST <path>
 * ". Time moves only through run, which advances the main looper 100 ms per tick and sleeps 50 ms
 * of real time. waitFor repeats single ticks until its condition holds. Each test logs in first,
 * then logs out and restores the confirmation switch afterwards.
 */
package com.dordevo.trade.placeorder.main.ui

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.entrust.PlaceOrderRemindHelper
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.io.PrintStream
import java.nio.file.Paths
import java.time.Duration

/**
 * The order confirmation of the order page (data folder `broker/placeorder`): its rows read with their labels, the
 * "Processing data…" dialog its confirm button shows closes with the order's result, and its "don't ask again" box,
 * ticked on confirm, turns the confirmation off (pref 82, `/memberpref/setPref`) so the next order goes straight out; the
 * order preview sheet (`/stock/queryOrderPreview`) shows its fees alone for a cash account's buy; an order the stand-in
 * refuses for its price (30001) shows the price step dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class OrderConfirmDialogTest {
    companion object {
        @get:ClassRule @JvmStatic
        val data = TemporaryFolder()
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Copying into the temporary folder lets a test rewrite a reply file, as the
            // refused-order test does, without touching the resources.
            Paths.get(OrderConfirmDialogTest::class.java.getResource("/broker/placeorder")!!.toURI()).toFile().copyRecursively(data.root)
            server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /**
     * Holds everything printed during a test. It is written from any thread under its own lock and
     * read by lines.
     */
    private val printed = ByteArrayOutputStream()
    /**
     * The real stdout, kept so output still reaches the console and can be restored in logOut.
     */
    private val console = System.out

    @Before
    fun logIn() {
        // Each byte goes to the console and to the buffer at once, so a request line is searchable
        // as soon as it is printed.
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(c: Int) {
                console.write(c)
                synchronized(printed) { printed.write(c) }
            }
        }, true))
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        HSUserManager.currentUser = HSUserBean(sid = "sid1", autoLoginToken = "tok1",
            memberInfo = MemberInfo(memberId = "m1001", stockAccount = "88001", status = "6", hkFundAccStatus = "12"))
        // trade login (the order page closes without it): the password login against the stand-in's /stock/login
        runBlocking { TransLoginDSLStep(LoginUIStyle.OVERLAYOUT, null, null).requestForLogin(UserInputData.forPassword("123456")) }
    }

    @After
    fun logOut() {
        // the confirmation switch lives in the app's preference store for the whole JVM: back on for the next test
        if (!PlaceOrderRemindHelper.isOrderConfirmSwitchOn()) {
            PlaceOrderRemindHelper.setOrderConfirmSwitch(false)
            // The switch may not read as on right after the call, so the looper runs until it
            // does, for up to 100 ticks.
            waitFor { PlaceOrderRemindHelper.isOrderConfirmSwitchOn() }
        }
        System.setOut(console)
        HSUserManager.currentUser = null
        TransLoginDataManager.clearLogin()
    }

    @Test
    fun theProcessingDialogClosesWithTheOrdersResult() {
        val page = openOrderPage()
        sell(page, "380", "100")
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue("no confirmation", confirm != null && confirm.isShowing)
        confirm.findViewById<View>(R.id.diaBtnRight).performClick()
        // processing() is checked right after the click with no looper run, so the dialog must
        // appear synchronously.
        assertTrue("no processing dialog", processing())
        // After exactly one entrust line, ten more ticks (one second of looper time) give the
        // result time to close the dialog.
        waitFor { count("HTTP POST /stock/entrust ") == 1 }
        run(10)
        assertTrue("the processing dialog stays after the result", !processing())
    }

    @Test
    fun theConfirmationReadsWithLabelsAndItsNoRemindBoxSkipsTheNextOne() {
        val page = openOrderPage()
        sell(page, "380", "100")
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue("no confirmation", confirm != null && confirm.isShowing)
        val dialog = confirm.window!!.decorView
        for (label in listOf("Code", "Order type", "Price", "Qty", "Amount")) {
            // A label is the first shown TextView with exactly that text, and its value is the
            // second child of the label's parent.
            val row = text(dialog, label)
            assertTrue("no label $label", row != null)
            // the label's value beside it, in the same row
            assertTrue("$label has no value", ((row!!.parent as ViewGroup).getChildAt(1) as TextView).text.isNotEmpty())
        }
        assertTrue("no-remind box without its text", text(dialog, "Don't ask me to confirm orders again") != null)
        // A real tap through the decor view, not setChecked, so the box's own touch handling runs.
        tap(dialog, confirm.findViewById<CheckBox>(R.id.ck_no_remind))
        assertTrue(confirm.findViewById<CheckBox>(R.id.ck_no_remind).isChecked)
        confirm.findViewById<View>(R.id.diaBtnRight).performClick()
        // Both lines must appear exactly once: the order and the preference write that the ticked
        // box causes.
        waitFor { count("HTTP POST /stock/entrust ") == 1 && count("HTTP POST /memberpref/setPref ") == 1 }
        // The logged line is decoded because the JSON fields are matched in plain form.
        val setPref = java.net.URLDecoder.decode(lines("HTTP POST /memberpref/setPref ").first(), "UTF-8")
        assertTrue(setPref, setPref.contains("\"prefType\":\"82\"") && setPref.contains("\"prefValue\":\"0\""))

        // the placed order's result resets the quantity; then the next order: no confirmation, straight to the stand-in
        waitFor { page.findViewById<EditText>(R.id.et_count).text.toString() != "100" }
        // A different quantity, so the second entrust line can be told apart by its entrustAmount
        // of 200.
        sell(page, "381", "200")
        waitFor { count("HTTP POST /stock/entrust ") == 2 }
        // A confirmation is recognised by its no-remind box, and no shown dialog may still be
        // showing one.
        assertTrue("a confirmation again", ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.ck_no_remind) != null })
        assertTrue(lines("HTTP POST /stock/entrust ")[1], java.net.URLDecoder.decode(lines("HTTP POST /stock/entrust ")[1], "UTF-8").contains("\"entrustAmount\":\"200\""))
    }

    @Test
    fun thePreviewShowsTheFeesAndLeavesOutWhatTheOrderHasNot() {
        val page = openOrderPage()
        // Price and quantity are set directly, not through sell, because this test taps the
        // preview entry instead of a side button.
        page.findViewById<EditText>(R.id.priceET).setText("380")
        page.findViewById<EditText>(R.id.et_count).setText("100")
        run(5)
        // the preview entry (gray switch 109 on) beside buy and sell
        tap(page.window.decorView, page.findViewById(R.id.clPreview))
        waitFor { count("HTTP POST /stock/queryOrderPreview ") == 1 }
        run(10)
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue("no fee rows", text(sheet, "Commission") != null && text(sheet, "Stamp duty") != null)
        // a cash account's buy: no margin changes to list, no quantity beyond what can be closed
        for (id in listOf(R.id.tvAccountChangeTitle, R.id.tvChangeItemHeader, R.id.tvCurrentAfterHeader, R.id.tvChangedValueHeader, R.id.tvPreCloseTip)) {
            // The resource entry name makes the failure say which element was shown.
            assertFalse(sheet.resources.getResourceEntryName(id), sheet.findViewById<View>(id).isShown)
        }
    }

    @Test
    fun anOrderRefusedForItsPriceShowsThePriceStepDialog() {
        // the stand-in refuses the order: its price is off the price step (30001)
        val entrust = File(data.root, "POST/stock/entrust.json")
        // The original reply is kept and written back in finally, so later tests in this class see
        // the accepted-order reply again.
        val placed = entrust.readText()
        // The test relies on the server reading this file per request, since it changes after
        // startServer.
        entrust.writeText("{\"ro\":{\"ok\":false,\"respCode\":\"30001\",\"respMsg\":\"\"},\"data\":null}")
        try {
            val page = openOrderPage()
            sell(page, "380", "100")
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.diaBtnRight).performClick()
            waitFor { count("HTTP POST /stock/entrust ") == 1 }
            run(10)
            val dialog = ShadowDialog.getLatestDialog()
            // Every shown text of the latest dialog is collected. The one mentioning the price
            // step must start with the typed price 380.
            val message = texts(dialog.window!!.decorView).firstOrNull { "price step" in it }
            assertTrue("no price step dialog", dialog.isShowing && message != null && message.startsWith("Your order price 380"))
        } finally {
            entrust.writeText(placed)
        }
    }

    private fun openOrderPage(): TransBuyActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TransBuyActivity::class.java)
            .putExtra("data_type", 10000).putExtra("stock_code", "00700").putExtra("stock_name", "Acme")
        val page = Robolectric.buildActivity(TransBuyActivity::class.java, intent).setup().get()
        // Twenty ticks (two seconds of looper time) let the page load before anything is typed.
        run(20)
        return page
    }

    /** Price and quantity typed, then a finger on "sell". */
    private fun sell(page: TransBuyActivity, price: String, quantity: String) {
        page.findViewById<EditText>(R.id.priceET).setText(price)
        page.findViewById<EditText>(R.id.et_count).setText(quantity)
        // Five ticks let the page take in the typed values before the tap, and twenty after it let
        // the confirmation appear.
        run(5)
        tap(page.window.decorView, page.findViewById(R.id.btn_sellOut))
        run(20)
    }

    /**
     * True when any showing dialog has a visible TextView reading exactly "Processing data…".
     */
    private fun processing(): Boolean =
        ShadowDialog.getShownDialogs().any { it.isShowing && text(it.window!!.decorView, "Processing data…") != null }

    /**
     * Reads the buffer under its lock and keeps the lines that start with the prefix, in printed
     * order. The trailing space in callers' prefixes stops "/stock/entrust " from matching a
     * longer path.
     */
    private fun lines(prefix: String): List<String> = synchronized(printed) { printed.toString() }.lines().filter { it.startsWith(prefix) }

    private fun count(prefix: String) = lines(prefix).size

    /**
     * Sends down and up events at the view's centre, in window coordinates, to the root, so the
     * touch goes through normal dispatch. A view with no size fails first.
     */
    private fun tap(root: View, view: View) {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        assertTrue("$view has no size", view.width > 0 && view.height > 0)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(0, 0, action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        run(2)
    }

    /**
     * Depth-first search for the first shown TextView with exactly this text. A TextView under a
     * hidden parent is not shown, so it never matches.
     */
    private fun text(view: View, text: String): TextView? = when {
        view is TextView && view.isShown && text.contentEquals(view.text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Checks before each tick, so a condition that already holds costs no time. After 100 ticks it
     * checks once more and fails with "timed out".
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            if (done()) return
            run(1)
        }
        assertTrue("timed out", done())
    }

    /**
     * Each tick moves the looper's clock 100 ms and runs the tasks then due, then sleeps 50 ms so
     * other threads can answer. For example, 10 ticks give one second of looper time and half a
     * second of real time.
     */
    private fun run(ticks: Int) {
        repeat(ticks) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }
}
