package com.dordevo.screener

import com.dordevo.screener.bean.PickConditionBean
import com.dordevo.screener.bean.PlanBean
import com.dordevo.screener.bean.RelatedAttrBean
import com.dordevo.screener.utils.ConvertUtil
import common.json.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A plan saved in the old format is rewritten into the condition map the screener reads. */
@RunWith(RobolectricTestRunner::class)
class ConvertUtilTest {

    @Test
    fun oldPlanTakesExchangeTypeAndScaledBounds() {
        val cap = PickConditionBean().apply {
            key = "totalMarketCap"; name = "Market cap"; pickFieldType = 2; pickCategory = 1; fieldValueType = 1
            relatedAttr = RelatedAttrBean().apply { unitVal = "100000000"; select = ArrayList() }
        }
        val plan = PlanBean().apply {
            pickIndexInfo = """{"marketType":"US","stockSetting":{"totalMarketCap":{"min":"500000000","max":"150000000"},"unknownKey":{"min":"1"}}}"""
        }
        ConvertUtil.convertPlanData(listOf(plan), arrayListOf(cap))

        val info = JsonParser.parseObject(plan.pickIndexInfo)
        assertNull(info["marketType"])
        assertNull(info["stockSetting"])
        assertEquals("P", info.getJSONObject("exchangeType")["val"])
        val converted = info.getJSONObject("totalMarketCap")
        // Bounds are divided by the unit: a whole quotient loses its fraction.
        assertEquals("5", converted["min"])
        assertEquals("1.5", converted["max"])
        assertEquals(true, converted["customize"])
        // A key no condition knows is dropped with stockSetting.
        assertFalse(info.containsKey("unknownKey"))
    }
}
