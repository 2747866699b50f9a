package com.dordevo.quote.permission

import app.user.session.TradeFlags
import com.dordevo.push.protobuf.notify.HqPermissionChangeNotifyProto.HqPermissionChangeNotify
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Pushed quote permission changes set the HK quote level and the futures flags. */
class QuotePermissionTest {
    @After
    fun reset() {
        TradeFlags.quoteType = "BMP"
        TradeFlags.acceptedTerms = false
    }

    private fun notify(type: String, status: String) = QuotePermission.onPermissionChangeNotify(
        HqPermissionChangeNotify.newBuilder().setType(type).setStatus(status).build()
    )

    @Test
    fun aPushOverwritesTheHkLevelAndSetsTheSgxFuturesFlag() {
        notify("1", "1")
        assertEquals("LV2", TradeFlags.quoteType)
        // Unlike the full query, a pushed LV1 replaces LV2; a revoked one falls back to BMP.
        notify("11", "1")
        assertEquals("LV1", TradeFlags.quoteType)
        notify("11", "0")
        assertEquals("BMP", TradeFlags.quoteType)
        notify("7", "1")
        assertTrue(TradeFlags.acceptedTerms)
    }
}
