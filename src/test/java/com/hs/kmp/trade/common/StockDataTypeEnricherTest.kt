package com.hs.kmp.trade.common

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A trade row without a dataType gets one: option combos and options (the securityType's option
 * flag) get the US option types, the rest come from the lookup or the fallback.
 */
class StockDataTypeEnricherTest {
    private val lookup: (String?) -> String? = { if (it == "00700") "10000" else null }

    @Test
    fun missingDataTypeIsFilledByTheOptionRulesThenTheLookup() {
        assertEquals("20005", fillDataType(null, "AAPL", isOptionCombo = true, lookupDataType = lookup))
        // 0x2000 is the option flag of the trade server's securityType.
        assertEquals("20003", fillDataType("", "XYZ", securityType = "8192", lookupDataType = lookup))
        assertEquals("10000", fillDataType(" ", "00700", securityType = "1", lookupDataType = lookup))
        assertEquals("20000", fillDataType(null, "MSFT", securityType = "1", fallbackDataType = "20000", lookupDataType = lookup))
        assertEquals("10000", fillDataType("10000", "AAPL", isOptionCombo = true, lookupDataType = lookup))
    }
}
