/*
 * Pins down which quantity check AmountVerifyInterface's dispatch methods call, using a recorder
 * that logs the name of each take method invoked. shortSellingEntrust is given an order side and a
 * way, and dispatchEntrust a direction and a position status. Each case expects exactly one call
 * or none at all.
 */
package com.dordevo.trade.condorder.createcond.common.base

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AmountVerifyInterfaceTest {

    /** Records which quantity check the order's direction and way led to. */
    private class Checks : AmountVerifyInterface {
        val calls = mutableListOf<String>()
        override suspend fun takeLongBuy() { calls += "longBuy" }
        override suspend fun takeLongSell() { calls += "longSell" }
        override suspend fun takeShortBuy() { calls += "shortBuy" }
        override suspend fun takeShortSell(positionStatus: Int) { calls += "shortSell$positionStatus" }
    }

    /**
     * runBlocking is needed because the dispatch methods are suspend functions; apply returns the
     * recorder so its calls can be read.
     */
    private fun order(entrustBs: Int, way: Int) = Checks().apply { runBlocking { shortSellingEntrust(entrustBs, way) } }.calls

    private fun direction(direction: Int, sub: Int) = Checks().apply { runBlocking { dispatchEntrust(direction, sub) } }.calls

    @Test
    fun orderDirectionAndWayChooseTheQuantityCheck() {
        // In these cases, side 1 with way 0 is a long buy and side 2 with way 0 a short sell with
        // status 0. Way 1 gives a long sell, way 2 the short buy or short sell, and way 3 calls
        // nothing.
        assertEquals(listOf("longBuy"), order(1, 0))
        assertEquals(listOf("shortSell0"), order(2, 0))
        assertEquals(listOf("longSell"), order(2, 1))
        assertEquals(listOf("shortBuy"), order(1, 2))
        assertEquals(listOf("shortSell2"), order(2, 2))
        assertEquals(emptyList<String>(), order(1, 3))

        // Direction 2 maps to a long sell, and direction 4 to a short sell that receives the
        // second argument, 7 here. Direction 5 calls nothing.
        assertEquals(listOf("longSell"), direction(2, 7))
        assertEquals(listOf("shortSell7"), direction(4, 7))
        assertEquals(emptyList<String>(), direction(5, 7))
    }
}
