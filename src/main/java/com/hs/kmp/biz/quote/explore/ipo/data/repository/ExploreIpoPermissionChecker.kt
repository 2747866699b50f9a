package com.hs.kmp.biz.quote.explore.ipo.data.repository

import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import permission.PermissionRepository

/**
 * Supplies the quotes permission check from [QuotesPermissionUtil] as a [PermissionRepository].
 */
internal class ExploreIpoPermissionChecker : PermissionRepository {
    /**
     * Only the HK stock permission is checked here.
     */
    override fun hasQuotesPermission(): Boolean = QuotesPermissionUtil.hasHkStockPermission()
}
