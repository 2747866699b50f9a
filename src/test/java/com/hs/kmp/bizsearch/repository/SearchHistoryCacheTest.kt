/*
 * Writes a SearchStatusBean with cacheSearchHistory and reads it back with readSearchHistory,
 * which reports through a continuation. read turns that into a plain return by wrapping
 * suspendCancellableCoroutine in runBlocking. The provider has its primary, paraCode and memory
 * keys all set to the same string.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.bizsearch.bean.SearchStatusBean
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data center's SQLite cache (DcCacheUtil on the app's HSDatabase) keeps what a provider caches for its next read. */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryCacheTest {
    private fun provider(key: String) = object : DcProvider {
        override fun primaryKey() = key
        override fun paraCodeKey() = key
        override fun memoryKey() = key
    }

    private fun read(key: String) = runBlocking {
        suspendCancellableCoroutine<SearchStatusBean?> { cont -> runBlocking { readSearchHistory(provider(key), cont) } }
    }

    @Test
    fun aCachedSearchStatusIsReadBackAndAnEmptyKeyGivesNull() {
        runBlocking { cacheSearchHistory("search_status", SearchStatusBean(status = true)) }
        assertEquals(SearchStatusBean(status = true), read("search_status"))
        // A key that was never written resumes the continuation with null.
        assertNull(read("never_cached"))
    }
}
