package com.dordevo.trade.condorder.createcond.utils

import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConvertCondParamUtilTest {

    /**
     * A child condition order becomes a submit bean: its id is the order id when changing an order
     * and the seq otherwise; only the conditions that carry a field are rebuilt, numbered from 1.
     */
    @Test
    fun childOrderIsConvertedForChangeAndForCreate() {
        val child = CondInfoBean(id = "42", condOrderType = 1, securityCode = "00700", dataType = " ", entrustFlag = 2)
        child.setOrderBean(CondOrderJsonFeatureBean(buyOrSell = "1", volume = "200", cond2Type = "2", cond2ValueStr = "350", condAndOr = "1"))

        val change = ConvertCondParamUtil.convertToCondSubmitParamBean(child, true)
        assertEquals("42", change.orderId)
        assertNull(change.seq)
        assertEquals("1", change.condType)
        assertNull(change.dataType)
        assertEquals("1", change.stockSymbol)
        assertEquals(1, change.entrustBs)
        val conditions = change.conditions!!
        assertEquals(1, conditions.size)
        assertEquals(2, conditions[0].seq)
        assertEquals(2, conditions[0].condType)
        assertEquals("350", conditions[0].condValue)

        val create = ConvertCondParamUtil.convertToCondSubmitParamBean(CondInfoBean(id = "43", entrustFlag = 3), false)
        assertEquals("43", create.seq)
        assertNull(create.orderId)
        assertNull(create.stockSymbol)
        assertNull(create.conditions)
    }
}
