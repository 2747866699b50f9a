/*
 * Drives GexChartLogic against a local HTTP server that answers two quote paths inside a fixed
 * response envelope. setUp builds the server's expiry list and chart rows from dates relative to
 * today, then points both the "Quotation" and "Main" domains at the server. Each test launches a
 * load on an IO scope and pumps the Robolectric main looper until that job finishes. The handler
 * thread and the test share chartBodies and chartFails, so the second test can make later chart
 * requests fail after the first load.
 */
package com.hs.kmp.biz.quote.option.gex

import android.os.Looper
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.baselib.cache.initHSCache
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Gex chart's first load: expiry dates from the quote server, the 30-day default window, the 25% strike window;
 * a later date-range switch the server fails keeps the chart on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GexChartLogicTest {
    /**
     * Port 0 lets the OS choose a free port, which is read back when the URL is built; a backlog
     * of 0 takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Only chart requests that succeed record their body, so a check with single() also proves
     * there was exactly one such request.
     */
    private val chartBodies = mutableListOf<String>()
    /**
     * Read by the handler on every chart request, so flipping it between loads affects only the
     * requests that come after.
     */
    private var chartFails = false
    /**
     * Offsets are counted from today's date in New York, and the test expects effectiveDays of
     * exactly 5 and 20, so the logic must count days from the same date.
     */
    private val today = Clock.System.now().toLocalDateTime(TimeZone.of("America/New_York")).date
    /**
     * Days 5 and 20 lie inside the 30-day default window and day 60 lies outside it, which is what
     * the first test's request-body checks rely on.
     */
    private val dates = listOf(5, 20, 60).map { today.plus(it, DateTimeUnit.DAY).toString() }

    @Before
    fun setUp() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        initHSCache(RuntimeEnvironment.getApplication())
        // Eight strikes, so 25% of them is two: the pair nearest the price of 104.
        val strikes = listOf("90", "95", "100", "105", "110", "115", "120", "125").joinToString(",") { "\"$it\"" }
        val expireDates = dates.joinToString(",") { """{"expireDate":"$it","strikePrickeList":[$strikes]}""" }
        // Of these four rows only 100 and 105 fall in the shown strike window; each row holds one
        // full six-field record and one "short" entry.
        val rows = listOf("90", "100", "105", "120").joinToString(",") {
            """{"strikePrice":"$it","expireDataGexData":["${dates[0]},0,,N,0,12.5","short"]}"""
        }
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = exchange.requestBody.readBytes().decodeToString()
            // Any path other than these two gets a null payload and so the failure envelope.
            val data = when (path) {
                "/hq/queryUsOptionExerciseDateVosAndStrikeList" -> "[$expireDates]"
                "/hq/queryStockOptionGexData" -> if (chartFails) null else {
                    chartBodies += body
                    """{"underlyingPrice":"104","gexDataList":[$rows]}"""
                }
                else -> null
            }
            // A failure is signalled only in the body: the HTTP status stays 200 and ro.ok is
            // false.
            val bytes = (if (data == null) """{"ro":{"ok":false,"respCode":"404","msg":"none"}}"""
            else """{"ro":{"ok":true,"respCode":"10000000"},"data":$data}""").toByteArray()
            // The exact byte length is sent so the client knows where the body ends before the
            // stream is closed.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val local = "http://127.0.0.1:${server.address.port}"
        // Both domain names are keyed under the current environment name, so either domain the
        // logic uses reaches the local server.
        HSAppUrl.configDomains {
            it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Quotation" to local, "Main" to local))
        }
    }

    @After
    fun tearDown() {
        // Stops at once so each test's server and port are released.
        server.stop(0)
    }

    @Test
    fun firstLoadKeepsTheDatesWithin30DaysAndTheStrikesNearestThePrice() {
        // SupervisorJob keeps a failing child from cancelling the scope and its other work.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val logic = GexChartLogic("AAPL", "20000", scope)
        val job = scope.launch { logic.refreshDataSource() }
        // The expiry dates come back on the main thread: let its looper run while the load goes on.
        val deadline = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(job.isCompleted)

        // The cast fails the test if the default selection is not a day window.
        val range = logic.selectedDateRangeFlow.value as GexDateRangeOption.WithinDays
        assertEquals(30, range.days)
        assertEquals(dates.take(2), range.dateList?.map { it.expireDate })
        assertEquals(listOf(5, 20), range.dateList?.map { it.effectiveDays })
        // Only the dates inside the window are asked for.
        assertTrue(chartBodies.single().contains(dates[1]))
        assertFalse(chartBodies.single().contains(dates[2]))

        // 25% of the 8 strikes, the 2 nearest the price of 104, bound what is shown.
        assertEquals(listOf("100", "105"), logic.selectedPriceRangeFlow.value?.priceList)
        // Waits up to 5 seconds for the first non-null chart value.
        val shown = runBlocking { withTimeout(5_000) { logic.getGexDateFlow.first { it != null } } }!!
        assertEquals("104", shown.underlyingPrice)
        assertEquals(listOf("100", "105"), shown.gexDataList?.map { it.strikePrice })
        // Each row's "date,category,symbol,settlement,expiration,gex" records become dates; short ones are dropped.
        assertEquals(listOf("12.5"), shown.gexDataList!![0].expireDataGexDataList?.map { it.gexValue })
        // Cancelling the scope stops any work still running on it.
        scope.cancel()
    }

    @Test
    fun aFailedDateRangeSwitchKeepsTheShownChart() {
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val logic = GexChartLogic("AAPL", "20000", scope)
        // The first load completes while chartFails is still false, so a chart is on screen before
        // the switch.
        awaitLooping(scope.launch { logic.refreshDataSource() })
        val range = logic.selectedDateRangeFlow.value
        chartFails = true
        // The switch asks for every listed date, and the server now answers it with the failure
        // envelope.
        awaitLooping(scope.launch { logic.setSelectedDateRange(GexDateRangeOption.All(range?.dateList)) })
        // The rows from the first load stay in place after the failed request.
        assertEquals(listOf("100", "105"), logic._currentGexDataFlow.value?.gexDataList?.map { it.strikePrice })
        // The selection is left on the range that was showing, not the one requested.
        assertEquals(range, logic.selectedDateRangeFlow.value)
        scope.cancel()
    }

    /**
     * Same looper-pumping wait as in the first test: fails if the job has not completed within 10
     * seconds.
     */
    private fun awaitLooping(job: Job) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(job.isCompleted)
    }
}
