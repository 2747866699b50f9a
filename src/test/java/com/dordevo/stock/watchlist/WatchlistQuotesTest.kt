package com.dordevo.stock.watchlist

import android.os.Looper
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.new_.viewmodel.WatchlistViewModel
import com.dordevo.stock.watchlist.viewmodel.ISubscriber
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The watchlist page's quotes: the rows a page shows get their quotes from the quote server
 * (/hq/querySelectionDetailByCodes, as the watchlist's client asks it); an empty group empties the list.
 */
@RunWith(RobolectricTestRunner::class)
class WatchlistQuotesTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    private fun idleUntil(done: () -> Boolean): Boolean {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun visibleRowsGetTheQuoteTheServerSends() {
        File(data.root, "POST/hq/querySelectionDetailByCodes.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":[{\"name\":\"Acme Holdings\",\"securityCode\":\"00700\",\"dataType\":10000," +
                "\"lastPrice\":\"320.4\",\"highAndLow\":\"2.4\",\"highAndLowLimited\":\"0.75\",\"preClosingPrice\":\"318\"}]}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        // The page showing the rows (the watchlist fragment in the app) hands its visible rows to the model.
        val row = QuotesSnapshot().apply { securityCode = "00700"; dataType = 10000; name = "Acme Holdings" }
        val model = WatchlistViewModel(object : ISubscriber {
            override fun getVisibleItems(): List<QuotesSnapshot> = listOf(row)
        })
        model.postRefreshRunnable()
        assertTrue(idleUntil { model.allSnapshots.value?.first?.any { it.lastPrice == "320.4" } == true })
        val quoted = model.allSnapshots.value!!.first!!.first { it.securityCode == "00700" }
        assertEquals("0.75", quoted.highAndLowLimited)
        // A visible-row refresh patches prices; it does not replace the list.
        assertTrue(!model.allSnapshots.value!!.second)

        // A group with no stocks sends no request and shows an empty list.
        model.groupID = "no-such-group"
        model.onRefresh()
        assertTrue(model.allSnapshots.value!!.first!!.isEmpty() && model.allSnapshots.value!!.second)
    }
}
