package com.draledor.stock.ui.watchlist.header

import org.junit.Assert.assertEquals
import org.junit.Test

/** Dispatching the live list from `all` keeps the headers it holds. */
class WatchlistHeaderRespTest {

    @Test
    fun dispatchingTheLiveListKeepsItsHeaders() {
        val resp = WatchlistHeaderResp()
        resp.dispatch(listOf(HeaderPrefBean(1, 1, sortKey = "price"), HeaderPrefBean(2, 0, sortKey = "change")))
        resp.dispatch(resp.all)
        assertEquals(listOf("price", "change"), resp.all.map { it.sortKey })
    }
}
