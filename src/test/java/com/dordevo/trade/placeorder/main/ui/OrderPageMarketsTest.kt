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
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Paths
import java.time.Duration

/**
 * The order page of each market (data folder `broker/placeorder`): a US stock's default order type reads "Limit order",
 * the quick-quantity boxes (All, 1/2, 1/3, 1/4) show only in position mode and fill the quantity from the max buy, an
 * A-share page shows its empty order-book levels as "--", and
 * tapping the stock's name opens the stock search across the page, its field taking a code, and with the US margin account
 * open a sell with no position (a short sale) of a stock whose short info says it cannot be shorted is stopped with a tip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class OrderPageMarketsTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(OrderPageMarketsTest::class.java.getResource("/broker/placeorder")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Before
    fun logIn() {
        AppConfig.isDebugMode = true // what Loading.onCreate sets
        HSUserManager.currentUser = HSUserBean(sid = "sid1", autoLoginToken = "tok1",
            memberInfo = MemberInfo(memberId = "m1001", stockAccount = "88001", status = "6", hkFundAccStatus = "12"))
        runBlocking { TransLoginDSLStep(LoginUIStyle.OVERLAYOUT, null, null).requestForLogin(UserInputData.forPassword("123456")) }
    }

    @After
    fun logOut() {
        HSUserManager.currentUser = null
        TransLoginDataManager.clearLogin()
    }

    @Test
    fun aUsStocksDefaultOrderTypeIsTheLimitOrder() {
        val page = openOrderPage(20000, "AAPL", "Apple")
        val root = page.window.decorView
        assertTrue(texts(root).toString(), text(root, "Limit order") != null)
    }

    @Test
    fun theQuickQuantityBoxesShowInPositionModeAndFillTheirShare() {
        // position mode off (the default): the boxes are hidden with their container, not shown dead
        val page = openOrderPage(10000, "00700", "Acme")
        page.findViewById<EditText>(R.id.priceET).setText("380") // the max buy (55) comes for the typed price
        run(20)
        assertTrue(texts(page.window.decorView).toString(), text(page.window.decorView, "All") == null)
        // the quantity row's mode button turns position mode on: All fills the max buy, 1/2 its half
        tap(page, page.findViewById(R.id.btn_posMode))
        val count = page.findViewById<EditText>(R.id.et_count)
        tap(page, text(page.window.decorView, "All")!!)
        assertTrue(count.text.toString(), count.text.toString() == "55")
        tap(page, text(page.window.decorView, "1/2")!!)
        assertTrue(count.text.toString(), count.text.toString() == "27")
    }

    @Test
    fun anAShareOrderPageShowsItsEmptyBookLevels() {
        val page = openOrderPage(30000, "600000", "Pufa")
        val root = page.window.decorView
        assertTrue(texts(root).toString(), texts(root).count { it == "--" } >= 10)
    }

    @Test
    fun tappingTheStockNameOpensTheSearchAcrossThePage() {
        val page = openOrderPage(10000, "00700", "Acme")
        val root = page.window.decorView
        tap(page, page.findViewById(R.id.vStockName))
        run(10)
        val field = page.findViewById<EditText>(R.id.edit_search)
        assertTrue("field ${field.width} of ${root.width}", field.isShown && field.width > root.width / 2)
        field.setText("ZZZ9")
        run(20)
        assertTrue(texts(root).toString(), text(root, "No results found") != null || page.findViewById<View>(R.id.recyclerView_positions).isShown)
    }

    @Test
    fun aShortSaleOfAUsStockThatCannotBeShortedIsStopped() {
        // the member's US stock and margin accounts are open: a sell with no position is a short sale, which the stock's short info forbids
        HSUserManager.currentUser = HSUserBean(sid = "sid1", autoLoginToken = "tok1", memberInfo = MemberInfo(memberId = "m1001",
            stockAccount = "88001", status = "6", hkFundAccStatus = "12", usStockStatus = "2", usMarginStatus = "1"))
        val page = openOrderPage(20000, "AAPL", "Apple")
        page.findViewById<EditText>(R.id.priceET).setText("190")
        page.findViewById<EditText>(R.id.et_count).setText("10")
        run(5)
        tap(page, page.findViewById(R.id.btn_sellOut))
        run(20)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("${dialog?.window?.decorView?.let { texts(it) }} over ${texts(page.window.decorView)}", dialog != null && dialog.isShowing
            && text(dialog.window!!.decorView, "This stock does not support short selling") != null)
    }

    private fun openOrderPage(dataType: Int, code: String, name: String): TransBuyActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TransBuyActivity::class.java)
            .putExtra("data_type", dataType).putExtra("stock_code", code).putExtra("stock_name", name)
        val page = Robolectric.buildActivity(TransBuyActivity::class.java, intent).setup().get()
        run(20)
        return page
    }

    private fun tap(page: android.app.Activity, view: View) {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        assertTrue("$view has no size", view.width > 0 && view.height > 0)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            page.window.decorView.dispatchTouchEvent(event)
            event.recycle()
        }
        run(5)
    }

    private fun text(view: View, text: String): TextView? = when {
        view is TextView && view.isShown && text.contentEquals(view.text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun run(ticks: Int) {
        repeat(ticks) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }
}
