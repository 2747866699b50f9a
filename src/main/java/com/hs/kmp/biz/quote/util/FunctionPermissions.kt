package com.hs.kmp.biz.quote.util

import com.hs.kmp.biz.quote.permisson.PermissionType

/**
 * Permission masks that quote functions check: an OR of the current (not account) PermissionType
 * bits, any one of which grants the function. PermissionChangeForAnyType is 0, which a
 * PermissionObserver takes as "every permission change".
 */
enum class FunctionPermissions(val bitMask: Int) {
    PermissionChangeForAnyType(0),
    HKStockCurrentRealTime(PermissionType.CurrentHkLv1.bitMask or PermissionType.CurrentHkLv2.bitMask),
    USStockCurrentRealTime(PermissionType.CurrentUsBasic.bitMask or PermissionType.CurrentUsAll.bitMask),
    USOtcCurrentPermission(PermissionType.CurrentUsAll.bitMask),
    USOptionCurrentPermission(PermissionType.CurrentUsOption.bitMask),
    USPreMarketOptionPermission(PermissionType.CurrentUsPreMarketOption.bitMask),
    HKFutureCurrentPermission(PermissionType.HkFutures.bitMask),
    SGPFutureCurrentPermission(PermissionType.SgpFutures.bitMask),
    AShareCurrentPermission(PermissionType.CurrentAShare.bitMask),
    CryptoCurrentPermission(PermissionType.Crypto.bitMask),
}
