/*
 * Checks the serialised shape of the order status counts and the helpers around them. Server JSON
 * decodes into OrderStatusCountBean under wire names that differ from the Kotlin names.
 * copyStatisticsPair turns bond status options into one joined status code. The list and count
 * request builders add bizTypes only for some market codes.
 */
package com.hs.kmp.trade.order.api

import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.trade.order.bean.OrderStatisticsBean
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import com.hs.kmp.trade.order.bean.StatusCountBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Entrust order status counts and the order list requests of the orders screen. */
class OrderStatusCountTest {

    @Test
    fun serverCountsDecodeUnderTheirWireNames() {
        val bean = JsonUtils.json.decodeFromString(
            OrderStatusCountBean.serializer(),
            """{"businessType":"1","marketType":"K","pendingStatistics":{"statusCountList":[{"status":"2","count":3}]}}""",
        )
        // The wire field marketType lands in exchangeType; in the rows, status fills statusCode
        // and count fills countNum.
        assertEquals("K", bean.exchangeType)
        assertEquals(StatusCountBean(statusCode = "2", countNum = 3), bean.pendingStatistics!!.statusCountList!!.single())
        // The missing completedStatistics decodes to null.
        assertNull(bean.completedStatistics)
    }

    @Test
    fun bondCountsCarryTheirJoinedStatusOptions() {
        assertTrue(isBondCode("bond"))
        assertFalse(isBondCode("K"))
        val bond = OrderStatusCountBean(
            pendingStatistics = OrderStatisticsBean(statusCountList = listOf(StatusCountBean(statusOptions = listOf("1", "7")), StatusCountBean(statusCode = "9"))),
        )
        val copied = copyStatisticsPair(bond)!!.pendingStatistics!!.statusCountList!!
        // A row's statusOptions ["1", "7"] are joined with a comma into statusCode "1,7", while a
        // row with no options keeps its own "9".
        assertEquals("1,7", copied[0].statusCode)
        assertEquals("9", copied[1].statusCode)
        // A missing completed side stays null in the copy.
        assertNull(copyStatisticsPair(bond)!!.completedStatistics)
    }

    @Test
    fun listParamsSendBizTypesOnlyForStockMarkets() {
        // For "K", bizTypes is [1] even though the last argument is null, and queryCount goes out
        // as the string "20".
        val hk = buildRealEntrustListParams(null, "K", 20, "1", null, null)
        assertEquals(listOf(1), hk["bizTypes"])
        assertEquals("20", hk["queryCount"])
        // With the nulls passed here, queryParamStr is sent as an empty string rather than left
        // out.
        assertEquals("", hk["queryParamStr"])
        // For "F" no bizTypes key is sent, even when a list is given.
        assertFalse(buildRealEntrustListParams("p", "F", 20, "1", null, listOf(2)).containsKey("bizTypes"))
        // The status-count params pass a given list through unchanged for "S".
        assertEquals(listOf(1, 2), buildRealEntrustStatusCountParams("S", "P", listOf(1, 2))["bizTypes"])
        // For "F" with no list, the key is left out.
        assertFalse(buildRealEntrustStatusCountParams("F", "P", null).containsKey("bizTypes"))
    }
}
