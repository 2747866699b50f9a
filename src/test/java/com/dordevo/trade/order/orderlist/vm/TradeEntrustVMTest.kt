/*
 * Starts a BrokerServer over an empty temporary folder, writes one answer for the history entrust
 * list, and checks that TradeEntrustVM loads its 20 rows and then, on onLoadMore, takes its paging
 * cursor from the last row. start runs before each test and also registers the JSON adapter and
 * maps the Trade service for the current environment to a fixed host.
 */
package com.dordevo.trade.order.orderlist.vm

import android.app.Application
import android.os.Looper
import brokerserver.BrokerServer
import com.dordevo.trade.net.EntrustOrderJsonAdapter
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The entrust history the deep-share picker pages through (`/stock/queryHistoryEntrustList`). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TradeEntrustVMTest {
    @get:Rule val data = TemporaryFolder()
    private lateinit var server: BrokerServer

    @Before
    fun start() {
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        EntrustOrderJsonAdapter.register() // what TradeApplication does
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Trade" to "https://trade.broker.example")) }
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun loadMoreContinuesFromTheLastRowsCursor() {
        File(data.root, "POST/stock").mkdirs()
        // Twenty rows whose queryParamStr runs p1 to p20, so the cursor the view model keeps shows
        // which row it came from.
        val rows = (1..20).joinToString(",") { """{"stockCode":"00700","stockName":"Tencent","dataType":"2","queryParamStr":"p$it"}""" }
        File(data.root, "POST/stock/queryHistoryEntrustList.json").writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null},"data":[$rows]}"""
        )
        val vm = TradeEntrustVM(RuntimeEnvironment.getApplication())
        vm.create("K", "2026-01-01", "2026-03-31", "")
        vm.onRefresh()
        // Waits up to 10 s of wall time, idling the main looper each round, for the first page to
        // reach mHistoryData.
        val until = System.currentTimeMillis() + 10_000
        while (vm.mHistoryData.value == null && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(20, vm.mHistoryData.value?.size)
        vm.onLoadMore()
        // onLoadMore has set the cursor to the 20th and last row's value; the assertion reads it
        // right after the call.
        assertEquals("p20", vm.queryParamStr)
    }
}
