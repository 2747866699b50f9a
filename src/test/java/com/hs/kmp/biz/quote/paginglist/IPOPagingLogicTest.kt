/*
 * Two paging checks. The first runs IPOPagingLogic against BrokerServer, which answers a POST to a
 * path with a JSON file of that path written under the temporary folder. The second drives
 * PagingServiceImpl directly with a lambda that builds rows from the offset and limit it is given,
 * so no server is involved. stop closes any server and clears the two broker system properties, so
 * they do not carry into other tests.
 */
package com.hs.kmp.biz.quote.paginglist

import brokerserver.BrokerServer
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.configDomains
import com.hs.kmp.biz.quote.paginglist.impl.OffsetPagingConfig
import com.hs.kmp.biz.quote.paginglist.impl.PagingServiceImpl
import com.hs.kmp.biz.quote.paginglist.logic.IPOPagingLogic
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The IPO list pages through ipostock/queryIPOList; a short page is the last one. An offset-paged list's
 * timer refresh re-reads the rows around the visible range and writes them in place. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IPOPagingLogicTest {
    /**
     * A fresh folder for each test, deleted afterwards, so answer files never leak between tests.
     */
    @get:Rule val data = TemporaryFolder()
    /**
     * Nullable because only the first test starts a server; in the second, close is skipped by the
     * safe call.
     */
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun aShortPageIsAddedAndEndsTheList() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        // The host is only the Main domain's name; the reply comes from the file written below.
        HSAppUrl.configDomains { it.mapper = mapOf(ApplicationConfig.env.name() to mapOf("Main" to "https://platform.broker.example")) }
        // The nested path's folders have to exist before the file can be written.
        File(data.root, "POST/ipostock/queryIPOList.json").apply { parentFile.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":"","respTime":"","sid":"","result":null},""" +
                """"data":[{"securityCode":"02513","name":"A","oneLotRate":"0.5","hasApply":true},{"securityCode":"09988","name":"B"}]}"""
        )
        // The logic asks for its first page only when loadMoreData runs.
        val logic = IPOPagingLogic("1", "10000")
        runBlocking { logic.loadMoreData() }
        assertEquals(listOf("02513", "09988"), logic.dataListFlow.value.map { it.securityCode })
        assertEquals(true, logic.dataListFlow.value.first().hasApply)
        // The elvis default of true makes a null hasNextPage fail too, so the test requires a
        // definite false after a two-row page.
        assertFalse(logic.config.hasNextPage ?: true)
    }

    @Test
    fun aTimerRefreshNearTheEndOfTheLoadedRowsReplacesThem() {
        // Switched before the refresh so refreshed rows can be told apart from rows loaded
        // earlier.
        var version = "old"
        // The visible range reported to the refresh is fixed at rows 80 to 89.
        val config = OffsetPagingConfig().apply { baseUrl = HSAppUrl.Hq; url = "hq/queryRelatedEtf"; pageRangeProvider = { 80..89 } }
        // For example, offset 20 with limit 20 yields old20 to old39, so each row's text shows
        // which request produced it.
        val service = PagingServiceImpl<String>(false, config) { _, _, params ->
            val from = params!!["offset"] as Int
            Result.success((from until from + params["limit"] as Int).map { "$version$it" })
        }
        runBlocking {
            // After five loads at least 100 rows exist, since index 99 is read below.
            repeat(5) { service.loadMoreData() }
            version = "new"
            service.timeRefreshData()
        }
        // Rows from 60 on are asked for again, only as many as were loaded: 60..99.
        assertEquals(listOf("old59", "new60", "new99"), service.dataListFlow.value.let { listOf(it[59], it[60], it[99]) })
    }
}
