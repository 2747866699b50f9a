/*
 * Checks the List<OrderPreviewLegRequest>.toFormValue extension. For exactly two valid legs it
 * gives a JSON array of stockCode/entrustBs objects in list order. It gives null for any other
 * count, for a blank code, or for an entrustBs outside the accepted values.
 */
package com.hs.kmp.biz.trade.placeorder.preview.domain.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OrderPreviewLegsTest {

    @Test
    fun twoValidLegsBecomeTheFormJsonInOrder() {
        val legs = listOf(OrderPreviewLegRequest("AAPL", "1"), OrderPreviewLegRequest("AAPL 250117C200", "2"))
        assertEquals(
            """[{"stockCode":"AAPL","entrustBs":"1"},{"stockCode":"AAPL 250117C200","entrustBs":"2"}]""",
            legs.toFormValue(),
        )
    }

    @Test
    fun onlyExactlyTwoLegsAreSent() {
        assertNull(listOf(OrderPreviewLegRequest("AAPL", "1")).toFormValue())
        assertNull(List(3) { OrderPreviewLegRequest("AAPL", "1") }.toFormValue())
    }

    @Test
    fun aBlankCodeOrUnknownDirectionDropsTheLegs() {
        assertNull(listOf(OrderPreviewLegRequest(" ", "1"), OrderPreviewLegRequest("AAPL", "2")).toFormValue())
        // "5" is not accepted as a direction while "1" and "2" are, so this pair returns null.
        assertNull(listOf(OrderPreviewLegRequest("AAPL", "5"), OrderPreviewLegRequest("AAPL", "2")).toFormValue())
    }
}
