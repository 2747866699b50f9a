/*
 * Exercises WatchlistRepository with a null remote source and a LocalSource, so each group
 * operation runs on the in-memory list loaded by setSourceValue. setUp installs three system
 * groups, ids 0 to 2 with systemGroupIndex 0 to 2. It also adds two custom groups: g1 holding
 * usStock and g2 empty. Each test calls one repository operation and then reads the groups back
 * through find and codes. A fresh repository per test keeps one test's changes out of the next.
 */
package com.hs.kmp.biz.watchlist.core

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.baselib.cache.initHSCache
import com.hs.kmp.biz.watchlist.bean.SecurityItem
import com.hs.kmp.biz.watchlist.bean.WLException
import com.hs.kmp.biz.watchlist.bean.WatchlistGroup
import com.hs.kmp.biz.watchlist.impl.LocalSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The watchlist jobs without a remote source: the repository runs its local-only strategy on the
 * groups in memory.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WatchlistRepositoryTest {
    /**
     * The add test shows a stock of dataType 10000 going to system group 1 and not to group 2.
     */
    private val hkStock = stock("00700", "10000")
    private val usStock = stock("AAPL", "20000")

    private lateinit var repository: WatchlistRepository

    @Before
    fun setUp() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        initHSCache(RuntimeEnvironment.getApplication())
        // SupervisorJob keeps one failed child job from cancelling the rest of the scope; the
        // first argument, the remote source, is null.
        repository = WatchlistRepository(null, LocalSource(), LocalCacheConfig(), CoroutineScope(SupervisorJob() + Dispatchers.IO))
        repository.setSourceValue(
            listOf(
                group("0", "全部", system = true, index = "0"),
                group("1", "港股", system = true, index = "1"),
                group("2", "美股", system = true, index = "2"),
                group("g1", "Tech", stocks = listOf(usStock)),
                group("g2", "Long"),
            )
        )
    }

    @Test
    fun addingToAGroupAlsoFillsAllAndTheMarketGroup() = runBlocking {
        // g2 and system groups 0 and 1 each receive 00700, while group 2 stays empty.
        assertTrue(repository.groupAddStocks("g2", null, listOf(hkStock), "1") is Result.Success)

        assertEquals(listOf("00700"), codes("g2"))
        assertEquals(listOf("00700"), codes("0"))
        assertEquals(listOf("00700"), codes("1"))
        assertEquals(emptyList<String>(), codes("2"))
        // Adding an empty list is refused before anything runs.
        assertTrue(repository.groupAddStocks("g2", null, emptyList(), "1") is Result.Failure)
    }

    @Test
    fun movingPutsStocksOnlyInTheChosenCustomGroups() = runBlocking {
        // The move takes the target group ids: AAPL leaves g1, enters g2, and g2's stockNum is
        // updated.
        assertTrue(repository.groupMoveStocks(listOf("g2"), listOf(usStock)) is Result.Success)

        assertEquals(emptyList<String>(), codes("g1"))
        assertEquals(listOf("AAPL"), codes("g2"))
        // stockNum is a String count kept in step with the stock list.
        assertEquals("1", find("g2").stockNum)
    }

    @Test
    fun removingFromACustomGroupLeavesTheOthers() = runBlocking {
        // Puts AAPL in g2 too, so the removal from g1 can be shown to leave g2 untouched.
        repository.groupAddStocks("g2", null, listOf(usStock), "1")

        assertTrue(repository.groupRemoveStocks("g1", null, false, listOf(usStock)) is Result.Success)
        assertEquals(emptyList<String>(), codes("g1"))
        assertEquals(listOf("AAPL"), codes("g2"))

        // From a system group the stock goes from every group.
        repository.groupRemoveStocks("0", null, false, listOf(usStock))
        assertEquals(emptyList<String>(), codes("g2"))
        assertEquals(emptyList<String>(), codes("2"))
        // An unknown group is an error.
        assertTrue(repository.groupRemoveStocks("nope", "0", false, listOf(usStock)) is Result.Failure)
    }

    @Test
    fun renamingAGroupChecksTheName() = runBlocking {
        assertTrue(repository.groupModifyName("g1", "Growth") is Result.Success)
        assertEquals("Growth", find("g1").groupName)
        // groupEnName follows the new name as well.
        assertEquals("Growth", find("g1").groupEnName)

        val empty = repository.groupModifyName("g1", "")
        // An empty name fails with BusinessError and leaves the earlier name in place.
        assertTrue((empty as Result.Failure).error is WLException.BusinessError)
        assertEquals("Growth", find("g1").groupName)
    }

    @Test
    fun groupsComeBackFromTheLocalCache() = runBlocking {
        repository.groupModifyName("g1", "Growth")
        // syncCache writes the current groups, and readCache then returns them in the same order
        // with the renamed g1 and its stocks.
        assertTrue(repository.syncCache(repository.getGroups()) is Result.Success)

        val read = repository.readCache()!!
        assertEquals(listOf("0", "1", "2", "g1", "g2"), read.map { it.groupId })
        assertEquals("Growth", read[3].groupName)
        assertEquals(listOf("AAPL"), read[3].stocks!!.map { it.securityCode })

        repository.cleanCache()
        // After cleanCache, readCache gives null rather than an empty list.
        assertEquals(null, repository.readCache())
    }

    /**
     * first throws NoSuchElementException when the id is absent, which fails the test.
     */
    private fun find(id: String): WatchlistGroup = repository.getGroups()!!.first { it.groupId == id }

    /**
     * A null stock list reads as an empty list of codes.
     */
    private fun codes(id: String): List<String?> = find(id).stocks.orEmpty().map { it.securityCode }

    private fun stock(code: String, dataType: String) = SecurityItem().apply {
        securityCode = code
        this.dataType = dataType
    }

    private fun group(
        id: String,
        name: String,
        system: Boolean = false,
        index: String? = null,
        stocks: List<SecurityItem> = emptyList(),
    ) = WatchlistGroup().apply {
        groupId = id
        groupName = name
        // isSystem is stored as the string "1" or "0".
        isSystem = if (system) "1" else "0"
        systemGroupIndex = index
        this.stocks = stocks
    }
}
