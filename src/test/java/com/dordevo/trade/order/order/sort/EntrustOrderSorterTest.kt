/*
 * Checks EntrustOrderSorter.sort on four orders, one with no code and two whose codes differ only
 * by a suffix.
 */
package com.dordevo.trade.order.order.sort

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class EntrustOrderSorterTest {
    private fun order(id: String, code: String?, time: String?) =
        EntrustOrderNewBean(entrustId = id, stockCode = code, originalEntrustTime = time, dataType = "10000")

    private val orders = listOf(
        order("a", "00700.HK", "100"),
        order("b", null, "300"),
        order("c", "00005.HK", "200"),
        order("d", "00700", "300"),
    )

    @Test
    fun sortsByCodeWithoutSuffixThenNewestFirstAndKeepsCodelessLast() {
        // With false the codes rise: 00005.HK first, then d and a, which share 00700 once the
        // suffix is dropped and go newest first, 300 before 100; b, with no code, is last. With
        // true only the code order turns.
        assertEquals(listOf("c", "d", "a", "b"), EntrustOrderSorter.sort(orders, false).map { it.entrustId })
        assertEquals(listOf("d", "a", "c", "b"), EntrustOrderSorter.sort(orders, true).map { it.entrustId })
    }

    @Test
    fun noSortStateKeepsTheServerOrder() {
        // A null sort state returns the very list passed in.
        assertSame(orders, EntrustOrderSorter.sort(orders, null))
    }
}
