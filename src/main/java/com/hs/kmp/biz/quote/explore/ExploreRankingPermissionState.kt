/*
 * Reads the US realtime and overnight permissions from QuotesPermissionUtil once, when current()
 * is called; the state does not follow later changes.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.biz.quote.util.QuotesPermissionUtil

data class ExploreRankingPermissionState(
    val isUsStockRealtime: Boolean,
    val isOvernightAvailable: Boolean
) {
    companion object {
        fun current(): ExploreRankingPermissionState = ExploreRankingPermissionState(
            isUsStockRealtime = QuotesPermissionUtil.hasUsStockRealTimePermission(),
            isOvernightAvailable = QuotesPermissionUtil.hasPermissionR()
        )
    }
}
