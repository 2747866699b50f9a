/*
 * Tests how SearchVM treats keywords typed while an older search is blocked. Each test swaps the
 * main dispatcher for a StandardTestDispatcher on one TestCoroutineScheduler, so the view model's
 * coroutines move only when the test advances or runs that scheduler. The StockDao write lock is
 * reached by reflection and held to stall the first search.
 */
package com.dordevo.trade.placeorder.search

import androidx.lifecycle.viewModelScope
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.locks.Lock

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SearchVMTest {

    private val scheduler = TestCoroutineScheduler()

    @Before
    fun setUp() {
        Dispatchers.setMain(StandardTestDispatcher(scheduler))
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
    }

    /**
     * Every name field is set to the code, and the spellings, aliases and market type are empty
     * strings rather than null.
     */
    private fun stock(code: String) = StockBean().apply {
        windCode = code
        dataType = 10001
        stockCnName = code
        stockEnName = code
        stockFtName = code
        stockCnSpell = ""
        stockCnSpellAbbr = ""
        alias1 = ""
        alias2 = ""
        marketType = ""
    }

    /** The last keyword typed while an older search still runs is searched, and its stocks are shown. */
    @Test
    fun keywordTypedWhileASearchRunsIsSearched() {
        StockDao.saveBeans(listOf(stock("900901.SH"), stock("900902.SH")))
        val vm = SearchVM(RuntimeEnvironment.getApplication())
        // The table's write lock holds the search for "x" until "900901" and "900902" are typed.
        val writeLock = StockDao::class.java.getDeclaredField("writeLock")
            .apply { isAccessible = true }.get(null) as Lock
        writeLock.lock()
        vm.searchStocks("x")
        // Advancing the virtual clock lets the search for x start, where it blocks on the held
        // lock.
        scheduler.advanceTimeBy(301)
        vm.searchStocks("900901")
        vm.searchStocks("900902")
        // The unlock is queued on the replaced main dispatcher, so it only runs at runCurrent,
        // after both newer keywords were given. The sleep then keeps that coroutine busy for 500
        // ms of real time.
        vm.viewModelScope.launch {
            writeLock.unlock()
            Thread.sleep(500)
        }
        scheduler.runCurrent()
        scheduler.advanceTimeBy(301)
        // Polls up to 500 times at 20 ms each, running newly posted work, until results appear;
        // once they do, the loop does nothing more.
        repeat(500) {
            if (vm.searchResults.value.isEmpty()) {
                Thread.sleep(20)
                scheduler.runCurrent()
            }
        }

        assertEquals(listOf("900902.SH"), vm.searchResults.value.map { it.windCode })
    }
}
