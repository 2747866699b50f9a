/*
 * Fetches yesterday's holding market values for one exchange type, sending today's market value
 * with the request. The cache is read first, and then the trade server is asked. The decoded DTO
 * comes back, or null.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.YesterdayPositionMVListDto
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType

@Suppress("CyclomaticComplexMethod")
internal suspend fun requestYesterdayPositionMVList(
    exchangeType: String,
    todayMarketValue: String?,
): YesterdayPositionMVListDto? {
    // todayMarketValue may be null, so the map keeps a nullable value for "todayValue".
    val params = mapOf("exchangeType" to exchangeType, "todayValue" to todayMarketValue)
    // 先读缓存再请求服务端
    return DcInstanceHolder
        .suspendRequest<YesterdayPositionMVListDto>(
            HSAppUrl.Trade,
            "/todayProfit/queryYesterdayHoldingMarketValueList",
            params,
            HSRequestType.FormJson,
            // The cache is switched on so the CACHE_SERVER strategy has a cache to read.
            DcReadStrategyType.CACHE_SERVER,
            cacheEnable = true,
        )
}
