/*
 * Pins the three code scales that OpenStatusEnum reads: member status codes, flag values and fund
 * account codes, each mapping the same number differently. Unknown or non-numeric codes become
 * NOT_OPENED, and OpenStatus's isXxxOpened helpers are true only for OPENED.
 */
package com.hs.kmp.trade.account.openstatus.domain.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OpenStatusEnumTest {

    @Test
    fun memberStatusCodesAreNotOrdinals() {
        // Member code 2 is OPENED and 3 is REJECTED, so the codes do not follow the enum's
        // declaration order. A flag value of 1 means REVIEWING.
        assertEquals(OpenStatusEnum.OPENED, OpenStatusEnum.fromMemberStatusValue(2))
        assertEquals(OpenStatusEnum.REJECTED, OpenStatusEnum.fromMemberStatusValue(3))
        assertEquals(OpenStatusEnum.REVIEWING, OpenStatusEnum.fromFlagStatusValue(1))
        assertEquals(OpenStatusEnum.NOT_OPENED, OpenStatusEnum.fromMemberStatusValue(9))
        assertEquals(OpenStatusEnum.NOT_OPENED, OpenStatusEnum.fromMemberStatusValue("abc"))
    }

    @Test
    fun fundAccountCodesSixAndTwenty() {
        // Fund account codes use their own scale: 6, as a string or an int, is OPENED and 20 is
        // REVIEWING. The member OPENED code 2 gives NOT_OPENED here.
        assertEquals(OpenStatusEnum.OPENED, OpenStatusEnum.fromFundAccountStatusValue("6"))
        assertEquals(OpenStatusEnum.REVIEWING, OpenStatusEnum.fromFundAccountStatusValue(20))
        assertEquals(OpenStatusEnum.NOT_OPENED, OpenStatusEnum.fromFundAccountStatusValue(2))
    }

    @Test
    fun onlyOpenedCountsAsOpened() {
        val s = OpenStatusEnum.NOT_OPENED
        // REVIEWING and REJECTED sit beside OPENED so that the helpers can be seen treating both
        // as not opened.
        val status = OpenStatus(OpenStatusEnum.OPENED, OpenStatusEnum.REVIEWING, OpenStatusEnum.REJECTED, s, s, s, s, s, s)
        assertTrue(status.isHkStockOpened)
        assertFalse(status.isUsStockOpened)
        assertFalse(status.isAStockOpened)
    }
}
