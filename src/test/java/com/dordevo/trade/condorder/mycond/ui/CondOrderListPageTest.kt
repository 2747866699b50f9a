/*
 * Opens the conditional-order list through CondOrderListFragment.start on a tall 360 by 1400 dp
 * screen, replays the started intent into a CommonActivity and reads the visible text tree. Orders
 * come from a local BrokerServer on broker/condorder, started once per class. The tests check the
 * two pending rows and their condition values, and that a refresh through the list adapter leaves
 * no duplicate rows. They also check that the history row shows its filter label and starts
 * HistoryConditionsUI when clicked. Each test polls the main looper with short sleeps until the
 * expected text appears, then finishes the page and idles.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import brokerserver.BrokerServer
import com.draledor.activity.CommonActivity
import com.dordevo.trade.condorder.mycond.ui.adapter.CondListAdapter2
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Paths

/**
 * "My conditional orders" from the conditional-order centre: the stand-in's two pending orders
 * (`/condstock/common/queryRealList`, data folder `broker/condorder`) show as rows with their stock and condition; the
 * row above them reads "History conditional orders" with its status filter and opens the history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class CondOrderListPageTest {
    companion object {
        /**
         * Shared by all three tests; it is created in startServer and closed in stopServer.
         */
        private var server: BrokerServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = BrokerServer(Paths.get(CondOrderListPageTest::class.java.getResource("/broker/condorder")!!.toURI()), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            // Clearing both properties after the class keeps later test classes from reading them.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }
    }

    @Test
    fun theStandInsOrdersShow() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Every test passes these same arguments, and the resulting intent is taken from the
        // host's shadow to build the page.
        CondOrderListFragment.start(host, "K", true, 2, false)
        val page = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        val root = page.window.decorView
        // Waits up to 200 idles with 50 ms sleeps, about 10 s, for the second order's row to
        // appear.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (texts(root).contains("00005 Beta Bank")) break
            Thread.sleep(50)
        }
        val shown = texts(root)
        // The text is captured first; finishing the page and draining the looper then tear the
        // activity down before the assertions run.
        page.finish()
        shadowOf(Looper.getMainLooper()).idle()

        // Each row title is the stock code and name joined by one space, as texts trims it.
        assertTrue(shown.toString(), shown.containsAll(listOf("00700 Acme", "00005 Beta Bank")))
        // the condition each order waits for, read from its condOrderJsonFeatures
        assertTrue(shown.toString(), shown.any { it.endsWith(" 390") } && shown.any { it.endsWith(" 60") })
    }

    @Test
    fun aRefreshReloadsTheRowsInPlace() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CondOrderListFragment.start(host, "K", true, 2, false)
        val page = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val root = page.window.decorView
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (texts(root).contains("00005 Beta Bank")) break
            Thread.sleep(50)
        }
        (list(root)!!.adapter as CondListAdapter2).onRefresh()
        // After onRefresh is called on the first RecyclerView's adapter, this runs a fixed 40
        // rounds, about 2 s, because there is no new text to wait for.
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val shown = texts(root)
        page.finish()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one 00700 Acme row must remain, so a reload that appends to the old rows instead
        // of replacing them fails here.
        assertEquals(shown.toString(), 1, shown.count { it == "00700 Acme" })
    }

    /**
     * A depth-first search that returns the first RecyclerView in the tree, or null when there is
     * none.
     */
    private fun list(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { list(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theHistoryRowReadsAndOpensTheHistory() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CondOrderListFragment.start(host, "K", true, 2, false)
        val page = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val root = page.window.decorView
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (texts(root).contains("History conditional orders")) break
            Thread.sleep(50)
        }
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("History conditional orders", "All statuses")))
        // The label may not take clicks itself, so the loop climbs parents until it finds a
        // clickable one. Reaching a parent that is not a View throws ClassCastException.
        var title: View = find(root, "History conditional orders")!!
        while (!title.isClickable) title = title.parent as View
        title.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity is null if the click started nothing; the ?. chain then yields
        // false, with "null" as the message.
        val started = shadowOf(page).nextStartedActivity
        page.finish()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("$started", started?.component?.className == HistoryConditionsUI::class.java.name)
    }

    /**
     * Exact match on the untrimmed text of a shown TextView; unlike texts, it does not require a
     * nonzero size.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown || view.width == 0 || view.height == 0 -> emptyList()
        // Text is trimmed, so spaces around a row title do not break the equality checks.
        view is TextView -> listOf(view.text.toString().trim())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
