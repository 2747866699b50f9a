/*
 * Pure checks of PermissionType's mappings between bit masks, server type names and markets, with
 * no shared state. A server type maps to an account bit, while only the matching current bit maps
 * back to a server name. A mask resolves to a type only when it equals that one type's mask
 * exactly.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.quote.util.FunctionPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PermissionTypeTest {

    @Test
    fun serverPermissionsGrantAccountBitsAndCurrentBitsReportBack() {
        // The two directions use different bits: the server value yields the account type, and the
        // reverse lookup starts from the current mask.
        assertEquals(PermissionType.AccountHkLv2, PermissionType.getPermissionTypeFromServerType(PermissionNotifyType.HKLV2.value))
        assertEquals(PermissionNotifyType.HKLV2.value, PermissionType.getServerTypeFromPermission(PermissionType.CurrentHkLv2.bitMask))
        // Account bits and unknown server types have no server name.
        assertEquals("", PermissionType.getServerTypeFromPermission(PermissionType.AccountHkLv2.bitMask))
        // An unrecognised server string gives Unknown rather than an error.
        assertEquals(PermissionType.Unknown, PermissionType.getPermissionTypeFromServerType("nope"))
    }

    @Test
    fun aCombinedMaskIsNoSinglePermissionType() {
        assertEquals(PermissionType.CurrentUsAll, PermissionType.getPermissionType(PermissionType.CurrentUsAll.bitMask))
        // Two masks OR-ed together match no single type, so the result is Unknown.
        assertEquals(PermissionType.Unknown, PermissionType.getPermissionType(PermissionType.AccountHkLv1.bitMask or PermissionType.AccountHkLv2.bitMask))
    }

    @Test
    fun realtimeFunctionsAreGrantedByEitherCurrentLevel() {
        val hk = FunctionPermissions.HKStockCurrentRealTime.bitMask
        // Infix and binds tighter than !=, so each line tests whether the two masks share a bit.
        assertTrue(PermissionType.CurrentHkLv1.bitMask and hk != 0)
        assertTrue(PermissionType.CurrentHkLv2.bitMask and hk != 0)
        // The account level-one bit does not grant the real-time function.
        assertFalse(PermissionType.AccountHkLv1.bitMask and hk != 0)
        assertEquals(Market.HK, PermissionType.marketFromType(PermissionType.HkFutures))
        assertEquals(Market.US, PermissionType.marketFromType(PermissionType.GlobalFutures))
    }
}
