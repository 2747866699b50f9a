/*
 * Starts a broker server on an empty temporary data folder, launches the whole app, waits for the
 * main screen and opens the quotes tab. It then searches the fragment tree for a visible watchlist
 * tab fragment. Each test makes its own server, and the server is closed after the test.
 */
package com.dordevo.stock.watchlist.provider

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import brokerserver.BrokerServer
import com.dordevo.app_core.main.MainActivity
import com.dordevo.stock.watchlist.fragment.WatchlistTabFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp
import java.nio.file.Files

/** The quotes tab's first page is the watchlist, which the quotes page gets from the watchlist provider by its route. */
@RunWith(RobolectricTestRunner::class)
class WatchlistOnQuotesTabTest {
    /**
     * Set inside the test, so it stays null if the test fails before starting it.
     */
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        // Cleared after closing, so no later test in this JVM finds these broker properties set.
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    /**
     * Searches depth first, in list order. At each level it takes the first WatchlistTabFragment,
     * otherwise it descends into each fragment's children, and it returns null if none is found at
     * any depth.
     */
    private fun find(fm: FragmentManager): Fragment? = fm.fragments.firstNotNullOfOrNull {
        it as? WatchlistTabFragment ?: find(it.childFragmentManager)
    }

    @Test
    fun theQuotesTabOpensOnTheWatchlist() {
        server = BrokerServer(Files.createTempDirectory("broker-data"), 0, 0).pointApp()
        val host = StartApp.Host()
        host.launchApp()
        var i = 0
        // Waits at most 300 steps of 0.1 s. There is no assert here, so a missing main screen
        // fails later at the cast.
        while (i++ < 300 && host.top() !is MainActivity) host.run(0.1)
        host.selectTab("quotes")
        host.run(1.0)
        val page = find((host.top() as FragmentActivity).supportFragmentManager)
        assertTrue("watchlist page $page", page != null && page.isVisible)
    }
}
