/*
 * Checks how CouponUseRules turns comma-separated server codes into the lists an order is matched
 * against.
 */
package com.dordevo.trade.placeorder.component.coupon

import org.junit.Assert.assertEquals
import org.junit.Test

class CouponUseRulesTest {
    @Test
    fun serverCodesBecomeTheDataTypesDirectionsAndMarketsAnOrderMustMatch() {
        val rules = CouponUseRules(
            stockOnly = listOf(CouponStockOnly("00700", "Tencent", null)),
            tradeAmount = null,
            tradeQuoteType = "2,9",
            entrustBs = "1,2",
            marketType = "1,3,4",
        )
        // ETF group, then 0 for the unknown code 9.
        assertEquals(listOf(10002, 20002, 30002, 0), rules.dataTypeList)
        // Directions become ints in the order given.
        assertEquals(listOf(1, 2), rules.entrustBsList)
        // Three market codes give four entries, one of them two values joined with a comma.
        assertEquals(listOf("K", "t", "v", "v,t"), rules.marketTypeList)
        // Only the stock code is kept from each stockOnly entry.
        assertEquals(listOf("00700"), rules.stockNameList)
    }

    @Test
    fun missingCodesAllowNothing() {
        // Null codes and a blank direction string both give empty lists.
        val rules = CouponUseRules(null, null, null, " ", null)
        assertEquals(emptyList<Int>(), rules.dataTypeList)
        assertEquals(emptyList<Int>(), rules.entrustBsList)
        assertEquals(emptyList<String>(), rules.marketTypeList)
        assertEquals(emptyList<String>(), rules.stockNameList)
    }
}
