/*
 * Both tests log a user in through HSUserManager.currentUser and log out again in the After
 * method. The first runs on a worker and shows that refreshHoldList replaces only the positions of
 * the given exchange type. After K gets two codes and P gets one, a second K refresh with 00005
 * leaves K with that single row at cost 1.5, while P keeps AAPL. The second stores a K position
 * with dataType 10000 on a worker, then calls findStockInPosition from the test thread and drains
 * the main looper until the callback runs, expecting the stored code back as 00700.HK.
 */
package com.dordevo.trade.common.dao

import android.app.Application
import android.os.Looper
import com.dordevo.trade.positions.account.bean.StockPositionBean
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.MemberInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StockPositionRepositoryTest {

    @After
    fun logout() {
        HSUserManager.currentUser = null
    }

    /** Room refuses the main thread, so the job runs as the position cache runs it: on a worker. */
    private fun offMainThread(block: suspend () -> Unit) {
        var failure: Throwable? = null
        // runBlocking lets the suspend block run on the plain worker thread, and a failure is
        // rethrown after join.
        val worker = Thread { try { runBlocking { block() } } catch (t: Throwable) { failure = t } }
        worker.start()
        worker.join()
        failure?.let { throw it }
    }

    private fun hold(code: String, exchange: String) =
        StockPositionBean(stockName = "n$code", stockCode = code, exchangeType = exchange).apply { costPrice = "1.5" }

    @Test
    fun refreshedHoldListReplacesTheMarketsPositionsOfTheUser() = offMainThread {
        HSUserManager.currentUser = HSUserBean(memberInfo = MemberInfo(memberId = "u1"), sid = "s1")
        val repository = StockPositionRepository(RuntimeEnvironment.getApplication())

        repository.refreshHoldList("K", listOf(hold("00700", "K"), hold("09988", "K")))
        repository.refreshHoldList("P", listOf(hold("AAPL", "P")))
        assertEquals(setOf("00700", "09988"), repository.getAllPositionsListByExchange("K")!!.map { it.stockCode }.toSet())

        repository.refreshHoldList("K", listOf(hold("00005", "K")))
        val kept = repository.getAllPositionsListByExchange("K")!!.single()
        // Comparing code and cost together shows the new row was stored whole, not just its code.
        assertEquals("00005" to "1.5", kept.stockCode to kept.costPrice)
        assertEquals(listOf("AAPL"), repository.getAllPositionsListByExchange("P")!!.map { it.stockCode })
    }

    /** An HK position stored under its raw code is found again by that code, which the lookup gives the .HK suffix. */
    @Test
    fun hkPositionIsFoundByItsCode() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
        HSUserManager.currentUser = HSUserBean(memberInfo = MemberInfo(memberId = "u1"), sid = "s1")
        val repository = StockPositionRepository(RuntimeEnvironment.getApplication())
        offMainThread { repository.refreshHoldList("K", listOf(hold("00700", "K").apply { dataType = 10000 })) }

        var done = false
        var found: StockPositionEntity? = null
        // The callback may be delivered through the main looper, so the loop below idles it every
        // 10 ms for up to five seconds.
        repository.findStockInPosition("00700", 10000) { found = it; done = true }
        val until = System.currentTimeMillis() + 5000
        while (!done && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(done)
        assertEquals("00700.HK" to "1.5", found?.stockCode to found?.costPrice)
    }
}
