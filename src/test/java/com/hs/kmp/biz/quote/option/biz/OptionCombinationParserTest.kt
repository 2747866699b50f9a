/*
 * Checks the option-combination helpers against one decoded chain frame. readCombinationGroups
 * turns each combination's call and put leg lists into display rows. combinationDisplayRange picks
 * a window of strike labels near the underlying price, and parseExpireDate splits a slash-joined
 * expiry entry into ordered lists. The three tests share the same frame, so editing a leg or an
 * expiry entry in it can change assertions in more than one test.
 */
package com.hs.kmp.biz.quote.option.biz

import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OptionCombinationParserTest {

    /**
     * Builds one leg's JSON from the arguments, with ratio fixed at 1; the third group's second
     * leg is written out by hand with ratio 0 and no strike, and the test counts it as not valid.
     */
    private fun leg(strike: String, type: String, dir: String) =
        """{"securityCode":"AAPL$strike$type","dataType":"2","optionType":"$type","strikePrice":"$strike","direction":"$dir","ratio":1}"""

    private val frame = JsonUtils.json.decodeFromString(
        ChainBaseFrame.serializer(),
        """{"underlyingPrice":"205",
           "combExpireDateList":[{"combExpireDate":"20250221/20250117","combSettlementDateType":"N/Y","combExpirationType":"0/2"},
                                 {"combExpireDate":"2025-01-17","combSettlementDateType":"N","combExpirationType":"0"}],
           "combinations":[
             {"call":[${leg("200", "C", "B")},${leg("210", "C", "S")}],"put":[${leg("200", "P", "B")}]},
             {"call":[${leg("210", "C", "B")},${leg("220", "C", "S")}],"put":null},
             {"call":[${leg("220", "C", "B")},{"securityCode":"X","direction":"B","ratio":0}]}]}""",
    )

    @Test
    fun chainCombinationsBecomeRowsOfTheirLegs() {
        // The row's type and strike are the legs' values joined with "/" in leg order, so the 200
        // and 210 call legs give "200/210".
        val groups = readCombinationGroups(frame.combinations, supportsCallPut = true, minLegs = 2)
        // The third group has only one valid leg, so it shows no row.
        assertEquals(2, groups.size)
        assertEquals("C/C", groups[0].call?.combType)
        assertEquals("200/210", groups[0].call?.strikePrice)
        // The first combination's put list has a single leg, which is fewer than minLegs = 2, so
        // that group gets no put row.
        assertNull(groups[0].put)
        // The second combination has a null put list; its representative still carries the call
        // legs' strikes.
        assertEquals("210/220", groups[1].representative?.strikePrice)
        // Without call/put columns only the "all" rows count.
        assertEquals(0, readCombinationGroups(frame.combinations, supportsCallPut = false, minLegs = 2).size)
    }

    @Test
    fun theVisibleStrikesCentreOnTheUnderlyingPrice() {
        val strikes = listOf("190/200", "200/210", "210/220", "220/230", "230/240", "240/250")
        // In the first two calls the second number equals the requested count (3, then 4), and a
        // count of 0 gives (0, 6), the whole list of six labels.
        assertEquals(OptionCombinationDisplayRange(1, 3), combinationDisplayRange(strikes, frame.underlyingPrice, 3, false))
        assertEquals(OptionCombinationDisplayRange(2, 4), combinationDisplayRange(strikes, "235", 4, false))
        assertEquals(OptionCombinationDisplayRange(0, 6), combinationDisplayRange(strikes, "235", 0, false))
    }

    @Test
    fun expiryDatesAreSortedWithTheirFlagsAndBadOnesDropped() {
        // The two dates come back in ascending order, and the settlement and expiration flags are
        // reordered with their dates, so "N/Y" becomes Y, N and "0/2" becomes 2, 0.
        val parsed = frame.combExpireDateList!![0].parseExpireDate()!!
        assertEquals(listOf("20250117", "20250221"), parsed.expireDates)
        assertEquals(listOf("Y", "N"), parsed.settlementDateTypes)
        assertEquals(listOf("2", "0"), parsed.expirationTypes)
        // An entry holding a single dash-formatted date is dropped as null rather than parsed.
        assertNull(frame.combExpireDateList!![1].parseExpireDate())
    }
}
