/*
 * Decodes member JSON with the shared JsonUtils.json and feeds it to OpenStatusMapper. The test
 * then checks both halves of the returned pair: the raw strings and each market's OpenStatusEnum.
 * The HK stock status uses the AC_OPENED flag only when the body has no status field.
 */
package com.hs.kmp.trade.account.openstatus.data

import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.trade.account.apis.accountstatus.MemberInfoDto
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The member body of /member/fullInfo, mapped to raw values and per-market open statuses. */
class OpenStatusMapperTest {

    /**
     * The !! makes a null mapping fail the test at once, so only the explicit null check at the
     * end expects null.
     */
    private fun map(json: String) =
        OpenStatusMapper.mapToOpenStatus(JsonUtils.json.decodeFromString(MemberInfoDto.serializer(), json))!!

    @Test
    fun memberBodyGivesEachMarketItsStatus() {
        val (raw, status) = map(
            """{"status":"6","usStockStatus":"2","agtStockStatus":"3","cryptoAccStatus":"9",
               "hkFuturesStockStatus":"2","flags":{"AC_OPENED_BOND_HKD":1}}"""
        )
        assertEquals("6", raw.hkStockOpenStatusRawValue)
        // The bond flag arrives as the number 1 under flags, yet its raw value is the string "1",
        // and through the flag scale that 1 becomes REVIEWING, not OPENED.
        assertEquals("1", raw.bondHKDOpenStatusRawValue)
        assertEquals(OpenStatusEnum.OPENED, status.hkStockOpenStatus)
        assertEquals(OpenStatusEnum.OPENED, status.usStockOpenStatus)
        assertEquals(OpenStatusEnum.REJECTED, status.aStockOpenStatus)
        // Crypto's 9 is no recognised member code, so it falls back to NOT_OPENED.
        assertEquals(OpenStatusEnum.NOT_OPENED, status.cryptoOpenStatus)
        assertEquals(OpenStatusEnum.OPENED, status.futuresOpenStatus)
        assertEquals(OpenStatusEnum.REVIEWING, status.bondHKDOpenStatus)
    }

    @Test
    fun hkFallsBackToTheOpenedFlagOnlyWithoutStatus() {
        assertEquals(OpenStatusEnum.OPENED, map("""{"flags":{"AC_OPENED":1}}""").second.hkStockOpenStatus)
        // An empty object has neither a status nor the AC_OPENED flag, so HK stock is NOT_OPENED
        // rather than null.
        assertEquals(OpenStatusEnum.NOT_OPENED, map("""{}""").second.hkStockOpenStatus)
        assertNull(OpenStatusMapper.mapToOpenStatus(null))
    }
}
