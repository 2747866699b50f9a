/*
 * PrefHeadResp keeps shared static state. dispatch sets the chosen key list, checkedHeadBean,
 * headerKeyString and indexOfHeadKey are read from it, and removeHeadKey edits it. Each test calls
 * dispatch first, so it does not depend on what an earlier test left behind.
 */
package com.dordevo.stock.watchlist

import android.app.Application
import com.dordevo.stock.watchlist.new_.header.PrefHeadResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The watchlist's column headers: the chosen keys pick the header beans, in the chosen order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefHeadRespTest {

    @Test
    fun dispatchedKeysPickHeadersInOrderAndSkipUnknownOnes() {
        // noSuchColumn has no bean in the catalogue, so it is left out of checkedHeadBean but
        // still kept in headerKeyString.
        PrefHeadResp.dispatch(listOf("volume", "lastPrice", "noSuchColumn"))

        assertEquals(listOf("volume", "lastPrice"), PrefHeadResp.checkedHeadBean.map { it.sortKey })
        assertEquals("volume,lastPrice,noSuchColumn", PrefHeadResp.headerKeyString)
        assertEquals(1, PrefHeadResp.indexOfHeadKey("lastPrice"))
        // the first three columns of the catalogue are the system ones
        assertEquals(listOf(1, 1, 1, 0), PrefHeadResp.allPrefHeadBean.take(4).map { it.system })

        PrefHeadResp.removeHeadKey("volume")
        assertEquals(listOf("lastPrice"), PrefHeadResp.checkedHeadBean.map { it.sortKey })
        // A removed key is not found, which is reported as -1.
        assertEquals(-1, PrefHeadResp.indexOfHeadKey("volume"))
    }

    @Test
    fun removingAColumnAfterAnUnknownKeyRemovesThatColumn() {
        PrefHeadResp.dispatch(listOf("volume", "noSuchColumn", "lastPrice"))

        // lastPrice sits third among the keys but second among the beans, so it must be removed by
        // key; the unknown key stays in the string.
        PrefHeadResp.removeHeadKey("lastPrice")

        assertEquals(listOf("volume"), PrefHeadResp.checkedHeadBean.map { it.sortKey })
        assertEquals("volume,noSuchColumn", PrefHeadResp.headerKeyString)
    }
}
