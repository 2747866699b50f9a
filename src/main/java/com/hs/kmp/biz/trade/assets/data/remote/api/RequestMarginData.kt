/*
 * Fetches margin ratios for a batch of securities from the platform host through the data center,
 * reading cache first and then the server, with caching enabled.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MarginDataDto
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType

suspend fun requestMarginData(securityCodes: String?): List<MarginDataDto>? {
    val url = HSAppUrl.Platform
    val path = "/margin/queryMarginRatio/batch"

    // securityCodes may be null and is placed in the map unchanged.
    val params = mapOf(
        "securityCodes" to securityCodes
    )
    val requestType = HSRequestType.FormJson

    return DcInstanceHolder.suspendRequest<List<MarginDataDto>>(
        url,
        path,
        params,
        requestType,
        DcReadStrategyType.CACHE_SERVER,
        cacheEnable = true,
    )
}
