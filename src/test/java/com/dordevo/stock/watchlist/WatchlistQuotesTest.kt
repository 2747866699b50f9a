package com.dordevo.stock.watchlist

import android.os.Looper
import app.quotes.AppConfig
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.new_.viewmodel.WatchlistViewModel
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
 * The watchlist page's quotes: a stock added to the watchlist gets its row's quote from the quote
 * server (/hq/querySelectionDetailByCodes, as the watchlist's client asks it).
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
    fun aWatchedStockShowsTheQuoteTheServerSends() {
        File(data.root, "POST/hq/querySelectionDetailByCodes.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":[{\"name\":\"Acme Holdings\",\"securityCode\":\"00700\",\"dataType\":10000," +
                "\"lastPrice\":\"320.4\",\"highAndLow\":\"2.4\",\"highAndLowLimited\":\"0.75\",\"preClosingPrice\":\"318\"}]}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()
        AppConfig.isDebugMode = true

        WatchList.addStock("00700", 10000, "Acme Holdings", null)
        assertTrue(idleUntil { WatchList.getStocks("0")?.any { it.securityCode == "00700" } == true })

        val model = WatchlistViewModel()
        model.groupID = "0"
        model.onRefresh()
        assertTrue(idleUntil { model.allSnapshots.value?.first?.any { it.lastPrice == "320.4" } == true })
        val row = model.allSnapshots.value!!.first!!.first { it.securityCode == "00700" }
        assertEquals("0.75", row.highAndLowLimited)
        assertTrue(model.allSnapshots.value!!.second)
    }
}
