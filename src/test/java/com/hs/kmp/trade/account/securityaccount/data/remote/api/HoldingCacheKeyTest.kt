/*
 * Checks buildHoldingAndMarketValueCacheKey, which joins member id, account type, currency and
 * business types into one string. The business types are sorted and deduplicated, so equal sets
 * share an entry, and a null or empty list both become "default".
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

/** The holdings cache is kept per member, account type, currency and set of business types. */
class HoldingCacheKeyTest {

    @Test
    fun bizTypeOrderAndRepeatsShareOneEntry() {
        // listOf(3, 1, 3) becomes "1,3": it is sorted and the repeated 3 is dropped, so the key
        // matches the one for listOf(1, 3).
        val key = buildHoldingAndMarketValueCacheKey("m1", "CRYPTO", "3", listOf(3, 1, 3))
        assertEquals("m1_CRYPTO_3_bizTypes=1,3_queryHoldingAndMarketValueMulti", key)
        assertEquals(key, buildHoldingAndMarketValueCacheKey("m1", "CRYPTO", "3", listOf(1, 3)))
    }

    @Test
    fun noBizTypesIsTheDefaultEntryAndMembersNeverShare() {
        assertEquals(
            buildHoldingAndMarketValueCacheKey("m1", "FUTURES", null, null),
            buildHoldingAndMarketValueCacheKey("m1", "FUTURES", null, emptyList()),
        )
        // A null member id leaves an empty leading segment, while a null currency is written as
        // the text "null".
        assertEquals("_FUTURES_null_bizTypes=default_queryHoldingAndMarketValueMulti", buildHoldingAndMarketValueCacheKey(null, "FUTURES", null, null))
        assertNotEquals(
            buildHoldingAndMarketValueCacheKey("m1", "SECURITY", "1", null),
            buildHoldingAndMarketValueCacheKey("m2", "SECURITY", "1", null),
        )
    }
}
