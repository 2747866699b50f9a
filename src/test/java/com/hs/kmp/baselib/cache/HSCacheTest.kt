/*
 * Initialises the cache with the Robolectric application before each test. Each test then writes
 * through one getHsCache() result and reads through another, checking that each value type comes
 * back from the shared store. Missing keys fall back: getString gives an empty string and
 * getDouble the default passed in, also after removeValuesForKeys.
 */
package com.hs.kmp.baselib.cache

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HSCacheTest {
    @Before
    fun init() = initHSCache(RuntimeEnvironment.getApplication())

    @Test
    fun valuesWrittenUnderOneCacheIdAreReadThroughAnother() {
        getHsCache().putString("k", "v")
        getHsCache().putDouble("d", 0.1)
        // ULong.MAX_VALUE has all 64 bits set, so it comes back intact only if the stored bits are
        // read as unsigned again.
        getHsCache().putULong("u", ULong.MAX_VALUE)
        getHsCache().putByteArray("b", byteArrayOf(1, 2))
        val cache = getHsCache()
        assertEquals("v", cache.getString("k"))
        assertEquals(0.1, cache.getDouble("d", 0.0), 0.0)
        assertEquals(ULong.MAX_VALUE, cache.getULong("u", 0u))
        assertEquals(listOf<Byte>(1, 2), cache.getByteArray("b", null)!!.toList())
        assertEquals("", cache.getString("missing"))
        cache.removeValuesForKeys(listOf("k", "d"))
        assertFalse(getHsCache().containsKey("k"))
        // Once d is removed, the passed default 0.5 is returned instead of the 0.1 written
        // earlier.
        assertEquals(0.5, getHsCache().getDouble("d", 0.5), 0.0)
    }

    @Test
    fun parcelablesRoundTrip() {
        val cache = getHsCache()
        cache.putParcelable("p", Bundle().apply { putString("x", "y") })
        assertEquals("y", cache.getParcelable("p", Bundle::class)!!.getString("x"))
    }
}
