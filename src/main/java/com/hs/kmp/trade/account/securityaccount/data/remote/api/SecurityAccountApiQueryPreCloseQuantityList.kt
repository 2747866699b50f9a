/*
 * Fetches the pre-close quantity list through DcUtilHolder.suspendRequest as a form-JSON request
 * to the Trade host. It returns the decoded list directly instead of a Result, with the
 * data-center options enabled and the CACHE_SERVER read strategy selected.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.trade.account.securityaccount.data.remote.dto.StockPreCloseQuantityDto

internal suspend fun queryPreCloseQuantityList(
    currencyType: String,
    marginCall: String,
): List<StockPreCloseQuantityDto> = DcUtilHolder.suspendRequest(
    HSAppUrl.Trade,
    "stock-ext/queryPreCloseQuantityList",
    mapOf("currencyType" to currencyType, "marginCall" to marginCall),
    HSRequestType.FormJson,
) {
    enabled = true
    readStrategy = DcReadStrategyType.CACHE_SERVER
}
