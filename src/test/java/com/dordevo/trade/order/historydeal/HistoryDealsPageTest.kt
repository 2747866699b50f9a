/*
 * Starts one BrokerServer for the whole class over the broker/trade test resources, logs a trade
 * user in before each test and opens the history deals list, or the Tencent deal's detail, in
 * Robolectric activities. openList launches OrderDealListActivity from a bare host and builds it
 * from the intent the host started; openDetail taps the Tencent row and builds the detail page the
 * same way. Views are found by exact visible text, and waitFor and idle drain the main looper with
 * short sleeps between checks.
 */
package com.dordevo.trade.order.historydeal

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.widget.DateRangePopWindow
import com.dordevo.widget.filter.StockSearchPopWindow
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
import org.robolectric.shadows.ShadowPopupWindow
import java.nio.file.Paths

/**
 * History deals (data folder `broker/trade`: `/api/trade/v1/stock/query/deliverList`, `/stock/queryDeliverDetail`,
 * `/stock/queryHistoryDeliverList`): the filter bar and the column titles read, each filter opens its own picker; a
 * deal's detail lists its rows on screen, and its fills show their amount.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class HistoryDealsPageTest {
    companion object {
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(HistoryDealsPageTest::class.java.getResource("/broker/trade")!!.toURI()), 0, 0).pointApp()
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
        // A logged-in member and a password trade login are set up before each test; runBlocking
        // holds until the login call returns, before any page opens.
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
    fun theFilterBarAndColumnTitlesRead() {
        val page = openList()
        val root = page.window.decorView
        // the date column waits to the right, where the columns scroll with the rows
        for (title in listOf("Search", "Last 3 months", "Name / code", "Qty", "Price", "Amount")) {
            // Each title must be a shown TextView with a visible rect; the failure message lists
            // every shown text.
            assertTrue("$title not on screen: " + texts(root), onScreen(find(root, title)))
        }
        // each half of the bar opens the picker of what it shows
        Thread.sleep(1100)
        // The tap goes to the label's nearest clickable ancestor, and popup then reads only the
        // newest PopupWindow that is still showing.
        find(root, "Search")!!.clickableParent().performClick()
        idle()
        assertTrue(popup() is StockSearchPopWindow)
        popup()!!.dismiss()
        idle()
        Thread.sleep(1100) // the bar takes one tap a second (SingleClickListener), as a hand does
        find(root, "Last 3 months")!!.clickableParent().performClick()
        idle()
        assertTrue(popup() is DateRangePopWindow)
    }

    @Test
    fun aDealsDetailListsItsRowsOnScreen() {
        val detail = openDetail()
        val root = detail.window.decorView
        // Screen y of the previous label; starting at -1 lets the first row pass at any y from 0
        // down.
        var above = -1
        for (label in listOf("Direction", "Deal time", "Stock", "Deal quantity", "Deal price", "Deal amount", "Commission")) {
            val key = find(root, label)
            assertTrue("$label not on screen: " + texts(root), onScreen(key))
            // The value is taken as the second child of the label's parent, so each detail row
            // must hold label then value in one group.
            val value = ((key!!.parent as ViewGroup).getChildAt(1) as TextView)
            // one row under another, label and value whole within the screen
            val at = IntArray(2)
            key.getLocationOnScreen(at)
            assertTrue("$label is not below the row above", at[1] > above)
            above = at[1]
            for (text in listOf(key, value)) {
                val r = Rect()
                // A text counts as cut unless its visible rect is at least as wide as the paint
                // measures the whole text and ends inside the root's width.
                assertTrue("${text.text} cut: ${text.width} px", text.getGlobalVisibleRect(r) && r.width() >= text.paint.measureText(text.text.toString()) && r.right <= root.width)
            }
        }
    }

    @Test
    fun aDealsFillsShowTheirAmount() {
        val detail = openDetail()
        val root = detail.window.decorView
        // Waits for the fill row with entrust id E1001 before looking for its amount, written with
        // a thousands separator.
        waitFor { find(root, "E1001") != null }
        assertTrue(texts(root).toString(), onScreen(find(root, "32,020.50")))
    }

    private fun openList(): Activity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        OrderDealListActivity.launch(host, "K", null)
        // launch only starts an intent from the host; the list activity is built from that started
        // intent.
        val page = Robolectric.buildActivity(OrderDealListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { find(page.window.decorView, "Tencent") != null }
        return page
    }

    /** The list's deal tapped: its detail page. */
    private fun openDetail(): Activity {
        val list = openList()
        find(list.window.decorView, "Tencent")!!.clickableParent().performClick()
        idle()
        val detail = Robolectric.buildActivity(OrderDealDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitFor { find(detail.window.decorView, "Deal price") != null }
        return detail
    }

    /**
     * Null when no popup has been shown or the latest one is no longer showing.
     */
    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }

    /**
     * Climbs parents until one is clickable; if none is, it returns the topmost View reached.
     */
    private fun View.clickableParent(): View {
        var v: View = this
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return v
    }

    private fun onScreen(view: View?) = view != null && view.isShown && view.getGlobalVisibleRect(Rect())

    /**
     * Depth-first, first match wins; the match is exact, as contentEquals compares the characters
     * of the view's text with the string.
     */
    private fun find(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Five rounds of draining the main looper with 50 ms sleeps, about 250 ms, for a tap's results
     * when there is no condition to wait on.
     */
    private fun idle() {
        for (i in 0 until 5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Up to 200 rounds of 50 ms, about 10 s; a last call to done decides the assertion, so a
     * condition met just after the loop still passes.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        assertTrue("timed out", done())
    }
}
