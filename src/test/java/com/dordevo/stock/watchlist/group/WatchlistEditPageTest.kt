/*
 * Drives the whole app through StartApp.Host against a BrokerServer started once per class from
 * the broker/watchedit resource folder, then asserts on what the host's windows show. Views are
 * found by walking each window's visible tree, top window first, matching on text or resource
 * entry name and keeping only views that are on screen. Time moves only through host.run, so every
 * action is followed by a run or a waitFor poll. started() comes before login, and editPage needs
 * rows already on the quotes tab.
 */
package com.dordevo.stock.watchlist.group

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.core.WatchlistResp
import com.dordevo.stock.watchlist.util.GroupUtil
import com.draledor.activity.CommonActivity
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.usercenter.LoginUI
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.StartApp
import java.nio.file.Paths

/**
 * A watchlist row's long-press menu and the watchlist's edit page, with the data folder `broker/watchedit` (three
 * suggested stocks: Birch Power, Cedar Foods, Dune Metals), measured with real text widths (native graphics): the menu
 * shows all its entries on screen; logged in by SMS code, the edit page (the menu's "Watchlist settings") has the
 * group's title and Done, a row moved to the bottom is saved with Done, and a tap on a row's check box ticks the row
 * and counts it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class WatchlistEditPageTest {
    companion object {
        /**
         * All tests in the class share this server; it stays null until startServer runs.
         */
        private var server: BrokerServer? = null
        /**
         * rowOrder keeps only these names from the screen's texts, so just the three stocks count
         * as rows.
         */
        private val NAMES = listOf("Birch Power", "Cedar Foods", "Dune Metals")

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The server returned by pointApp is kept so that stopServer can close it.
            server = BrokerServer(Paths.get(WatchlistEditPageTest::class.java.getResource("/broker/watchedit")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Clearing both system properties keeps a later test class from reading values this
            // class left.
            server?.close()
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    /**
     * JUnit makes one instance per test method, so each test gets a fresh Host.
     */
    private val host = StartApp.Host()

    /** Logged out as the app does it, so the next test starts as a guest. */
    @After
    fun logOut() {
        HSUserManager.logout()
        LoginStateUtil.postLogout()
        // Running the host lets the logout's posted work finish before the top Activity is closed;
        // the short run after that lets the finish complete.
        host.run(1.0)
        host.top()?.finish()
        host.run(0.1)
    }

    /**
     * Pre-order, first child first: a parent comes before its children, and a view that is not
     * VISIBLE drops its whole subtree. Checking what is on screen is left to onScreen.
     */
    private fun views(root: View, out: MutableList<View> = mutableListOf()): List<View> {
        if (root.visibility != View.VISIBLE) return out
        out.add(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) views(root.getChildAt(i), out)
        return out
    }

    /**
     * isShown also checks every ancestor's visibility, and getGlobalVisibleRect is false for a
     * view clipped fully off screen, so rows scrolled away are not matched.
     */
    private fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

    /** The view on screen (top window first) showing that text. */
    private fun byText(text: String): View? = host.windows().reversed().asSequence()
        .flatMap { views(it).asSequence() }
        .firstOrNull { it is TextView && it.text.toString().trim() == text && onScreen(it) }

    /**
     * With within set, only that view's subtree is searched, which picks a button inside one list
     * row. runCatching covers ids with no resource entry, whose lookup throws.
     */
    private fun byId(name: String, within: View? = null): View? =
        (within?.let { listOf(it) } ?: host.windows().reversed()).asSequence()
            .flatMap { views(it).asSequence() }
            .firstOrNull { it.id != View.NO_ID && onScreen(it) && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name }

    /**
     * Polls in 0.2-second steps of host time, so 10.0 allows up to 50 runs. It returns the last
     * check, which callers hand to assertTrue.
     */
    private fun waitFor(seconds: Double, done: () -> Boolean): Boolean {
        var t = 0.0
        while (t < seconds && !done()) { host.run(0.2); t += 0.2 }
        return done()
    }

    /** A finger's tap at the view's middle, on the top window: the view that takes the touch gets it. */
    private fun tap(v: View) {
        val at = IntArray(2)
        v.getLocationOnScreen(at)
        // The touch lands at the view's centre in screen coordinates and goes to the top window's
        // root, so whichever view is on top at that point takes it.
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val root = host.windows().last()
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        host.run(0.05)
        // DOWN and UP share the down time t, and the UP comes 50 ms later, so the gesture stays a
        // tap rather than a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        host.run(0.5)
    }

    /**
     * The tests compare this list before and after a move, so they rely on visibleTexts listing
     * rows in screen order.
     */
    private fun rowOrder(): List<String> = host.visibleTexts().filter { it in NAMES }

    /** The list row showing the stock's name. */
    private fun rowOf(name: String): View {
        var v: View = byText(name)!!
        // Climbs to the RecyclerView's direct child, which is the row itself, so byId can search
        // just that row. It stops at the root if no RecyclerView is above.
        while (v.parent !is RecyclerView && v.parent is View) v = v.parent as View
        return v
    }

    private fun started() {
        GroupUtil.setRecommendSuppressed(false)
        host.launchApp()
        // Every named service of the current environment maps to this server's URL, so the app's
        // requests reach it.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() }) }
        assertTrue(waitFor(60.0) { host.top() is MainActivity })
    }

    /** Logged in by SMS code, the three suggested stocks added to the watchlist. */
    private fun loggedInWithThree() {
        started()
        host.open(LoginUI::class.java.name, emptyMap())
        byId("cb_login_protocol")!!.performClick()
        (byId("account_num") as EditText).setText("61234567")
        (byId("et_logininput_authcode") as EditText).setText("123456")
        byId("loginbtn")!!.performClick()
        // Login counts as done only when the main screen is on top and a token is set.
        assertTrue("logged in", waitFor(20.0) { host.top() is MainActivity && HSUserManager.token.isNotEmpty() })
        // Gives the main screen time to settle after login before the quotes tab is chosen.
        host.run(3.0)
        host.selectTab("quotes")
        // Waiting for Dune Metals as well as Add makes sure the suggestion list has its stocks,
        // not just the button.
        assertTrue(host.visibleTexts().toString(), waitFor(20.0) { byText("Add") != null && "Dune Metals" in host.visibleTexts() })
        byText("Add")!!.performClick()
        // The price text 103.000 on screen marks that the added rows show their quotes.
        assertTrue(host.visibleTexts().toString(), waitFor(20.0) { "103.000" in host.visibleTexts() })
        // A dialog may or may not follow the add; the safe call skips the click when none is
        // shown.
        byId("diaBtnLeft")?.performClick()
        host.run(0.5)
    }

    /** The edit page from the first row's menu. */
    private fun editPage(first: String) {
        // performLongClick returns true only when a listener handled it, so a row without its menu
        // fails here.
        assertTrue(rowOf(first).performLongClick())
        host.run(0.5)
        byText("Watchlist settings")!!.performClick()
        // Waiting for Done makes sure it is the edit page on top, not just any CommonActivity.
        assertTrue(waitFor(10.0) { host.top() is CommonActivity && byText("Done") != null })
        host.run(1.0)
    }

    @Test
    fun aRowsMenuShowsAllItsEntriesOnScreen() {
        // This test never logs in; the menu is checked as a guest.
        started()
        host.selectTab("quotes")
        assertTrue(waitFor(20.0) { byText("Add") != null && "Dune Metals" in host.visibleTexts() })
        WatchlistResp.preInit()
        host.run(1.0)
        byText("Add")!!.performClick()
        assertTrue(waitFor(10.0) { "103.000" in host.visibleTexts() })
        byText("OK")?.performClick()
        host.run(0.5)
        assertTrue(rowOf("Cedar Foods").performLongClick())
        host.run(0.5)
        // At xhdpi the 360dp-wide screen is 720 pixels.
        val width = host.top().resources.displayMetrics.widthPixels
        // Each label maps to its left and right screen x, or to null when no on-screen view shows
        // it; a null fails the loop below.
        val entries = listOf("Pin to top", "Move to bottom", "Add to", "Watchlist settings", "Remind me", "Note", "Delete").associateWith { label ->
            byText(label)?.let { v -> IntArray(2).also { v.getLocationOnScreen(it) }.let { it[0] to it[0] + v.width } }
        }
        // The spans are captured first, so the page is closed even when an assertion below fails.
        host.top().finish()
        host.run(0.1)
        for ((label, span) in entries) assertTrue("$label $entries", span != null && span.first >= 0 && span.second <= width)
    }

    @Test
    fun aRowMovedToTheBottomIsSavedWithDone() {
        loggedInWithThree()
        val before = rowOrder()
        editPage(before[0])
        val title = host.visibleTexts()
        // Searching only the first row makes its bottom button move that row and no other.
        tap(byId("bottom", rowOf(before[0]))!!)
        // Read before Done, to show the page reorders at once.
        val moved = rowOrder()
        tap(byText("Done")!!)
        assertTrue(waitFor(10.0) { host.top() is MainActivity })
        // Back on the main screen the first row comes last: for example [A, B, C] becomes [B, C,
        // A].
        assertTrue(waitFor(5.0) { rowOrder() == before.drop(1) + before[0] })
        // title was read when the edit page opened and must hold HK and Done.
        assertTrue(title.toString(), "HK" in title && "Done" in title)
        assertEquals(before.drop(1) + before[0], moved)
        // The stocks stored under group ID "1" keep the saved order, not just the screen.
        assertEquals(before.drop(1) + before[0], WatchList.getStocks("1").map { it.name })
    }

    @Test
    fun aTappedCheckBoxTicksItsRowAndCountsIt() {
        loggedInWithThree()
        val before = rowOrder()
        editPage(before[0])
        // The row of the menu comes ticked.
        assertTrue(host.visibleTexts().toString(), "Add to(1)" in host.visibleTexts())
        // The second row's own check box ticks a second stock, so Add to rises from (1) to (2).
        tap(byId("edit_checkbox", rowOf(before[1]))!!)
        val afterTap = host.visibleTexts()
        // Select all ticks all three rows, which gives Add to(3).
        tap(byText("Select all")!!)
        val afterAll = host.visibleTexts()
        // Widths are read while the page is still on screen, before it is finished.
        val search = byId("edit_search")!!.width
        val width = host.top().resources.displayMetrics.widthPixels
        host.top().finish()
        host.run(0.5)
        assertTrue(afterTap.toString(), "Add to(2)" in afterTap)
        assertTrue(afterAll.toString(), "Add to(3)" in afterAll && "Order by industry" in afterAll)
        // With a 720-pixel screen, the search box must be wider than 360 pixels.
        assertTrue("search box $search of $width", search > width / 2)
    }
}
