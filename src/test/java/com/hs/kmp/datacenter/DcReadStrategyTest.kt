/*
 * Drives DcCommonApiProvider through a Provider fake whose queryServer and queryCache return fixed
 * values, under the ONLY_SERVER and SERVER_FAIL_CACHE read strategies. events turns the callback
 * API into a list by recording each callback and waiting on a latch. requestSuspend is checked as
 * the suspending form of the same request.
 */
package com.hs.kmp.datacenter

import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DcReadStrategyTest {
    private class Provider(
        private val server: DcServerResult<String>,
        private val cache: String?,
        strategy: DcReadStrategyType,
    ) : DcCommonApiProvider<String>() {
        /**
         * cacheData writes this list and the test thread polls it, so the list is synchronized.
         */
        val cached: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

        init {
            config {
                readStrategy = strategy
                dispatcher = null
            }
        }

        override fun cacheData(data: String) {
            cached += data
        }

        override suspend fun queryServer() = server

        override suspend fun queryCache() = cache
    }

    private fun events(provider: Provider): List<String> {
        val events = mutableListOf<String>()
        // Counts down on the first callback of any kind; await gives up after 30 seconds, leaving
        // events empty if nothing arrived.
        val done = CountDownLatch(1)
        provider.request(object : DcCallBack<String> {
            override fun onSuccess(data: String?) { events += "success:$data"; done.countDown() }
            override fun onCache(data: String?) { events += "cache:$data"; done.countDown() }
            override fun failed(code: String, msg: String) { events += "failed:$code:$msg"; done.countDown() }
        })
        done.await(30, TimeUnit.SECONDS)
        return events
    }

    @Test
    fun serverOnlyDeliversAndCachesTheServerValue() {
        val provider = Provider(DcServerResult("fresh"), "old", DcReadStrategyType.ONLY_SERVER)
        assertEquals(listOf("success:fresh"), events(provider))
        // The value is cached right after the callback has run.
        repeat(500) { if (provider.cached.isEmpty()) Thread.sleep(20) }
        assertEquals(listOf("fresh"), provider.cached)
    }

    @Test
    fun serverOnlyPassesTheServerErrorOn() {
        val provider = Provider(DcServerResult("500", "busy"), "old", DcReadStrategyType.ONLY_SERVER)
        assertEquals(listOf("failed:500:busy"), events(provider))
        // A failed server call caches nothing.
        assertEquals(emptyList<String>(), provider.cached)
    }

    @Test
    fun serverFailureFallsBackToTheCache() {
        val provider = Provider(DcServerResult("500", "busy"), "old", DcReadStrategyType.SERVER_FAIL_CACHE)
        // With SERVER_FAIL_CACHE the failure is not reported; onCache gets the queryCache value
        // instead.
        assertEquals(listOf("cache:old"), events(provider))
    }

    @Test
    fun suspendingRequestGivesNullOnFailure() = runBlocking {
        assertEquals("fresh", Provider(DcServerResult("fresh"), null, DcReadStrategyType.ONLY_SERVER).requestSuspend())
        // A 404 failure yields null rather than an exception.
        assertNull(Provider(DcServerResult("404", "none"), null, DcReadStrategyType.ONLY_SERVER).requestSuspend())
    }
}
