/*
 * Answers quote-permission questions by passing a PermissionType to
 * PermissionManager.checkPermission, adds a few derived checks on top, and reports whether trading
 * is live from a trade flag.
 */
package com.hs.quotes.common.util

import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import app.user.session.TradeFlags

/**
 * 轻量权限判断工具 —— 直接代理到 [PermissionManager]。
 */
object PermissionChecker {


    /**
     * 是否具备 AccountHkLv2 或 AccountHkLv1 权限。
     */
    fun hasAnyPermission(): Boolean = hasAccountHkLv2Permission() || hasAccountHkLv1Permission()

    // region Flags 代理

    fun hasAccountUsOptionPermission(): Boolean =
        PermissionManager.checkPermission(PermissionType.AccountUsOption)

    fun hasCurrentUsAllPermission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.CurrentUsAll)
    }

    /**
     * hasPermissionQ returns this same check, so US option real-time quotes follow
     * CurrentUsOption.
     */
    fun hasCurrentUsOptionPermission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.CurrentUsOption)
    }

    fun hasAccountUsAllPermission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.AccountUsAll)
    }

    /**
     * Queries the same PermissionType.AccountUsAll as hasAccountUsAllPermission, so the two always
     * agree.
     */
    fun checkAccountUsAllPermission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.AccountUsAll)
    }

    fun hasAccountHkLv1Permission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.AccountHkLv1)
    }

    /**
     * hasAnyPermission checks this Lv2 permission first and only asks for Lv1 when Lv2 is missing.
     */
    fun hasAccountHkLv2Permission(): Boolean {
        return PermissionManager.checkPermission(PermissionType.AccountHkLv2)
    }

    fun hasAccountUsBasicPermission(): Boolean =
        PermissionManager.checkPermission(PermissionType.AccountUsBasic)

    /** US option real-time quotes (the US option delay icons and locks read it). */
    fun hasPermissionQ(): Boolean = hasCurrentUsOptionPermission()

    /** US OTC quotes (the OTC pages report it). */
    fun hasPermissionO(): Boolean = QuotesPermissionUtil.hasUsOtcPermission()

    // endregion

    /**
     * 是否为实盘环境（非模拟）。
     */
    fun isLiveEnvironment(): Boolean {
        // Live means the needPopupRedeem flag is false; when it is true, OptionQuoteHelper opens
        // the statement page instead of the quotes mall.
        return !TradeFlags.needPopupRedeem
    }

}
