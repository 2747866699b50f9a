/*
 * Shows the short-sale ranking fragment in a bare activity against a server answering from files
 * under a temporary folder, and waits on the main looper until the ranked row appears. One case
 * checks that the last short-sale day is shown along with the row. Another starts without a day
 * answer and checks that refreshData asks again once the answer exists. A third detaches and
 * reattaches the fragment before clicking a sort header. The debug flag and the server's system
 * properties are reset after each case because they outlive the test.
 */
package com.dordevo.quotes_rankings.detail

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.quotes_rankings.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The short-sale ranking: it asks the last short-sale day, shows it, and lists the stocks ranked for that day. */
@RunWith(RobolectricTestRunner::class)
class ShortSaleRankingsFragmentTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
        // Each case sets isDebugMode to true and the flag is global, so it is put back here.
        AppConfig.isDebugMode = false
    }

    /**
     * Wraps body in the success envelope. body is spliced in unescaped, so it must itself be valid
     * JSON.
     */
    private fun answer(path: String, body: String) =
        File(data.root, path).apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":$body}"
        )

    @Test
    fun showsTheShortSaleDayAndItsRanking() {
        answer("POST/hq/stockRank/queryUnusualShortSaleLastTradeDay.json", "{\"lastTradeDay\":\"2026-12-15\"}")
        answer(
            "POST/hq/stockRank/queryUnusualShortSaleStockRank.json",
            "{\"stockList\":[{\"dataType\":\"10000\",\"securityCode\":\"00700\",\"name\":\"Acme Holdings\",\"status\":\"0\"," +
                "\"isRealTime\":\"1\",\"shortChangeVolume\":\"1200\",\"shortChangeRatio\":\"3.5%\",\"shortVolume\":\"5000\"," +
                "\"shortRatio\":\"12.3%\",\"volume\":\"40000\"}],\"totalCount\":1}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = ShortSaleRankingsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.switchPage(true)
        var shown = false
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = hasText(page.requireView(), "12.3%")
            if (shown) break
            Thread.sleep(50)
        }
        assertTrue(shown)
        assertEquals("2026-12-15", page.requireView().findViewById<TextView>(R.id.txt_select_day).text.toString())
    }

    @Test
    fun aShortSaleDayThatFailedOnceIsAskedAgain() {
        // The first day request fails (no answer yet); the server answers it from now on.
        val page = showRankedPage()
        // Written only now, after showRankedPage has found the row with no day answer on disk.
        answer("POST/hq/stockRank/queryUnusualShortSaleLastTradeDay.json", "{\"lastTradeDay\":\"2026-12-15\"}")
        // refreshData must request the day again rather than skip it after the earlier failure, or
        // the label never changes.
        page.refreshData()
        val day = page.requireView().findViewById<TextView>(R.id.txt_select_day)
        assertTrue(waitFor { day.text.toString() == "2026-12-15" })
    }

    @Test
    fun aSortHeaderClickedAfterTheViewIsRecreatedSortsByItsColumn() {
        answer("POST/hq/stockRank/queryUnusualShortSaleLastTradeDay.json", "{\"lastTradeDay\":\"2026-12-15\"}")
        val page = showRankedPage()
        // Leaving the page and coming back destroys the view and creates it again.
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        // commitNow on both transactions makes the view's destruction and recreation finish before
        // the click, with no transaction left pending.
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The click lands on the recreated header view, so it checks that listeners are bound to
        // the new view, not the destroyed one.
        page.requireView().findViewById<View>(R.id.tv_change_ratio).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The second header sorts by the short change ratio.
        assertEquals(1, page.mViewModel.shortSortIndex)
        // The row must still be shown after the re-sorted load.
        assertTrue(waitFor { hasText(page.requireView(), "12.3%") })
    }

    /** Answers the ranking with one stock, shows the page against the stand-in server and waits for the row. */
    private fun showRankedPage(): ShortSaleRankingsFragment {
        // Only the rank answer is written here. The day answer is left to the caller, which lets
        // one case start with it missing.
        answer(
            "POST/hq/stockRank/queryUnusualShortSaleStockRank.json",
            "{\"stockList\":[{\"dataType\":\"10000\",\"securityCode\":\"00700\",\"name\":\"Acme Holdings\",\"status\":\"0\"," +
                "\"isRealTime\":\"1\",\"shortChangeVolume\":\"1200\",\"shortChangeRatio\":\"3.5%\",\"shortVolume\":\"5000\"," +
                "\"shortRatio\":\"12.3%\",\"volume\":\"40000\"}],\"totalCount\":1}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = ShortSaleRankingsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.switchPage(true)
        assertTrue(waitFor { hasText(page.requireView(), "12.3%") })
        return page
    }

    /**
     * Polls at most 300 times with 50 ms sleeps, about 15 s, idling the main looper each time so
     * results posted from other threads get handled. It returns false on timeout, so the caller's
     * assertTrue fails.
     */
    private fun waitFor(check: () -> Boolean): Boolean {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun hasText(view: View, text: String): Boolean {
        // Exact text match rather than contains, so 12.3% is not matched inside a longer label.
        if (view is TextView && view.isShown && view.text.toString() == text) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
