/*
 * Checks that the margin-account flag follows the HK margin status alone. An opened HK value sets
 * the flag, the US status is only passed through as its raw string, and a null member body gives a
 * non-margin result.
 */
package com.hs.kmp.trade.account.marginstatus.data.repository

import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.trade.account.apis.accountstatus.MemberInfoDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MarginAccountStatusMapperTest {

    @Test
    fun marginAccountFollowsHkStatusOnly() {
        val opened = HSAccountManager.openedStatusMap[StatusType.MARGIN]
        // "x" is a US value that means nothing here; it must come back unchanged in
        // usMarginStatusRawValue and still not affect the flag.
        val hk = MarginAccountStatusMapper.toAccountStatus(MemberInfoDto(hkMarginStatus = opened, usMarginStatus = "x"))
        assertTrue(hk.isMarginAccount)
        assertEquals("x", hk.usMarginStatusRawValue)
        val usOnly = MarginAccountStatusMapper.toAccountStatus(MemberInfoDto(usMarginStatus = opened))
        assertFalse(usOnly.isMarginAccount)
        assertFalse(MarginAccountStatusMapper.toAccountStatus(null).isMarginAccount)
    }
}
